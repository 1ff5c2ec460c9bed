/*
 * Butter Knife binding for RecoverPasswordActivity. The constructor fills the activity's four view
 * fields and wires the send button to OnClickSendRequest, and unbind clears them before running
 * the base class unbind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.forgetPassword;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class RecoverPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecoverPasswordActivity activity;

  private View sendButton;

  public RecoverPasswordActivity_ViewBinding(final RecoverPasswordActivity target, View source) {
    super(target, source);

    this.activity = target;

    target.mEditTextEmail = Utils.findRequiredViewAsType(source, R.id.recover_pass_edit_text_email, "field 'mEditTextEmail'", EditText.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.recover_password_loading_data, "field 'mLoadingView'");
    target.mRecoverPasswordView = Utils.findRequiredView(source, R.id.recover_password_relative_layout, "field 'mRecoverPasswordView'");
    target.mTextViewLoadingData = Utils.findRequiredViewAsType(source, R.id.loading_status_message, "field 'mTextViewLoadingData'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.recover_pass_button_sent, "method 'OnClickSendRequest'");
    this.sendButton = view;
    // The debouncing listener filters out rapid repeat taps, so a double tap does not call
    // OnClickSendRequest twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSendRequest(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecoverPasswordActivity target = this.activity;
    // A second unbind throws, because the target reference is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mEditTextEmail = null;
    target.mLoadingView = null;
    target.mRecoverPasswordView = null;
    target.mTextViewLoadingData = null;

    // The button's listener is removed so it no longer holds the activity after unbinding.
    this.sendButton.setOnClickListener(null);
    this.sendButton = null;

    super.unbind();
  }
}
