/*
 * Fills ChangePasswordOnFirstLoginFragment's seven @BindView fields from an inflated view and
 * clears them again. Each lookup is required, so the layout must contain every id with a
 * compatible view type, or the constructor throws. No click listeners are attached here; the
 * fragment sets its own on the submit button.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.changePasswordOnFirstLogin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ChangePasswordOnFirstLoginFragment_ViewBinding implements Unbinder {
  private ChangePasswordOnFirstLoginFragment target;

  public ChangePasswordOnFirstLoginFragment_ViewBinding(ChangePasswordOnFirstLoginFragment target,
      View source) {
    this.target = target;

    target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'mSubmitButton'", Button.class);
    target.mIconCheckPassword = Utils.findRequiredViewAsType(source, R.id.icon_check_password, "field 'mIconCheckPassword'", ImageView.class);
    target.mIconCheckConfirmation = Utils.findRequiredViewAsType(source, R.id.icon_check_confirmation, "field 'mIconCheckConfirmation'", ImageView.class);
    target.mPasswordField = Utils.findRequiredViewAsType(source, R.id.password_field, "field 'mPasswordField'", TextView.class);
    target.mConfirmationField = Utils.findRequiredViewAsType(source, R.id.password_confirmation_field, "field 'mConfirmationField'", TextView.class);
    target.mPaddingView = Utils.findRequiredView(source, R.id.padding_view, "field 'mPaddingView'");
    target.mConfirmationView = Utils.findRequiredView(source, R.id.confirmation_view, "field 'mConfirmationView'");
  }

  @Override
  public void unbind() {
    ChangePasswordOnFirstLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw rather than quietly repeat the
    // work.
    this.target = null;

    target.mSubmitButton = null;
    target.mIconCheckPassword = null;
    target.mIconCheckConfirmation = null;
    target.mPasswordField = null;
    target.mConfirmationField = null;
    target.mPaddingView = null;
    target.mConfirmationView = null;
  }
}
