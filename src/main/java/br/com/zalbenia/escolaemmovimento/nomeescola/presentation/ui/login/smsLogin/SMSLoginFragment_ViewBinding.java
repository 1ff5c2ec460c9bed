/*
 * Binds an SMSLoginFragment's views, click handlers and resource values, and later releases the
 * view bindings. The constructor finds each view under the source root and stores it in the
 * fragment's field. For each clickable view it also keeps the view in a private field and attaches
 * a DebouncingOnClickListener that calls the fragment's handler. The send-code and resend buttons
 * both call onClickSendSMS. The login_back_button view is optional and is wired only if present.
 * unbind may run once per binding: it nulls the fragment's view fields and detaches every listener
 * it attached.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.smsLogin;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.IconCompoundEditText;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SMSLoginFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private SMSLoginFragment target;

  /**
   * The fragment field holds the same view. This copy lets unbind detach the listener after the
   * fragment's field has been cleared.
   */
  private View areaCodeSpinnerView;

  private View sendCodeButtonView;

  private View backButtonView;

  private View loginButtonView;

  private View resendCodeButtonView;

  /**
   * Stays null when the layout has no login_back_button, which is why unbind checks it before use.
   */
  private View loginBackButtonView;

  public SMSLoginFragment_ViewBinding(final SMSLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // text names the field in that error.
    target.mLoginBackButtonIcon = Utils.findRequiredViewAsType(source, R.id.login_back_button_icon, "field 'mLoginBackButtonIcon'", TextView.class);
    target.mPhoneNumberEdt = Utils.findRequiredViewAsType(source, R.id.sms_login_phone_number, "field 'mPhoneNumberEdt'", IconCompoundEditText.class);
    // The spinner is stored as a plain View with no cast, so any view type under this id works.
    view = Utils.findRequiredView(source, R.id.sms_login_area_code_spinner, "field 'mPhoneAreaCodeSpinner' and method 'onClickAreaCodeSpinner'");
    target.mPhoneAreaCodeSpinner = view;
    areaCodeSpinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAreaCodeSpinner();
      }
    });
    // The view is looked up once as a View for the listener, then cast to Button for the fragment
    // field; the cast fails if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.sms_login_send_code_button, "field 'mSendCodeButton' and method 'onClickSendSMS'");
    target.mSendCodeButton = Utils.castView(view, R.id.sms_login_send_code_button, "field 'mSendCodeButton'", Button.class);
    sendCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendSMS();
      }
    });
    target.mSMSLoginViewContainer = Utils.findRequiredView(source, R.id.sms_login_view_container, "field 'mSMSLoginViewContainer'");
    target.mWaitingCodeViewContainer = Utils.findRequiredView(source, R.id.waiting_sms_login_view_container, "field 'mWaitingCodeViewContainer'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.login_loading_data, "field 'mLoadingView'");
    view = Utils.findRequiredView(source, R.id.sms_login_back_button, "field 'mBackButton' and method 'onClickBackButton'");
    target.mBackButton = Utils.castView(view, R.id.sms_login_back_button, "field 'mBackButton'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackButton();
      }
    });
    target.mSmsLoginCodeEdt = Utils.findRequiredViewAsType(source, R.id.sms_login_code_edt, "field 'mSmsLoginCodeEdt'", IconCompoundEditText.class);
    view = Utils.findRequiredView(source, R.id.sms_login_button, "field 'mDoLogin' and method 'onClickLoginButton'");
    target.mDoLogin = Utils.castView(view, R.id.sms_login_button, "field 'mDoLogin'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginButton();
      }
    });
    // Uses the same handler as the send-code button, so resending follows the same send path.
    view = Utils.findRequiredView(source, R.id.sms_login_resubmit_sms_button, "field 'mResendCodeButton' and method 'onClickSendSMS'");
    target.mResendCodeButton = Utils.castView(view, R.id.sms_login_resubmit_sms_button, "field 'mResendCodeButton'", Button.class);
    resendCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendSMS();
      }
    });
    target.mAreaCodeTxt = Utils.findRequiredViewAsType(source, R.id.sms_login_area_code_txt, "field 'mAreaCodeTxt'", TextView.class);
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.login_background_image, "field 'mBackgroundImage'", ImageView.class);
    // Unlike the others, this lookup uses findViewById, so a layout without this id gives null
    // instead of an error.
    view = source.findViewById(R.id.login_back_button);
    if (view != null) {
      loginBackButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onBackButtonClicked();
        }
      });
    }
    // Resource values are read through the source view's context. unbind does not reset them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mPhoneNumberAreaCodesText = res.getStringArray(R.array.phone_number_code_area_items);
    target.mPhoneNumberAreaCodes = res.getStringArray(R.array.phone_number_code_area);
    target.mShowBackgroundGradientImage = res.getBoolean(R.bool.login_show_background_gradient_image);
    target.mIsAppContainer = res.getBoolean(R.bool.is_app_container);
    target.mUseCustomStatusBarColor = res.getBoolean(R.bool.use_custom_login_color_status_bar);
    target.mUseSecondaryColorStatusBar = res.getBoolean(R.bool.use_secondary_color_status_bar);
  }

  @Override
  public void unbind() {
    SMSLoginFragment target = this.target;
    // Fails on a second unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginBackButtonIcon = null;
    target.mPhoneNumberEdt = null;
    target.mPhoneAreaCodeSpinner = null;
    target.mSendCodeButton = null;
    target.mSMSLoginViewContainer = null;
    target.mWaitingCodeViewContainer = null;
    target.mLoadingView = null;
    target.mBackButton = null;
    target.mSmsLoginCodeEdt = null;
    target.mDoLogin = null;
    target.mResendCodeButton = null;
    target.mAreaCodeTxt = null;
    target.mBackgroundImage = null;

    // These five views are non-null here because the constructor required them; only the optional
    // back button needs a null check.
    areaCodeSpinnerView.setOnClickListener(null);
    areaCodeSpinnerView = null;
    sendCodeButtonView.setOnClickListener(null);
    sendCodeButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    resendCodeButtonView.setOnClickListener(null);
    resendCodeButtonView = null;
    if (loginBackButtonView != null) {
      loginBackButtonView.setOnClickListener(null);
      loginBackButtonView = null;
    }
  }
}
