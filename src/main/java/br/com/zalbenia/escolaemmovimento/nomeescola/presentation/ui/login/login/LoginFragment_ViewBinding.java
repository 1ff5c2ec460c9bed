/*
 * Connects a LoginFragment to the views of its inflated layout, then undoes that connection. The
 * constructor looks up each view by id in source and stores it in the fragment's fields. It
 * attaches debounced click listeners that forward taps to the fragment, and keeps each clickable
 * view in its own field. It also copies a set of boolean resources into fragment flags. unbind
 * clears the fragment's view fields and removes every listener the constructor attached. It may
 * run only once per binding.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Keeps the target and each clickable view, so unbind can remove exactly the listeners the
 * constructor added.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private LoginFragment target;

  private View schoolLogoView;

  private View registerUserView;

  private View privacyPoliceView;

  private View recoverPassView;

  private View backButtonView;

  private View activityButtonView;

  /**
   * The required lookups throw if source lacks the id or the view has the wrong type, so the
   * layout must contain each of those ids. The optional lookups just leave their field null.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mLoginBackButtonIcon = Utils.findRequiredViewAsType(source, R.id.login_back_button_icon, "field 'mLoginBackButtonIcon'", TextView.class);
    target.mLoginField = Utils.findRequiredViewAsType(source, R.id.login_email_edt, "field 'mLoginField'", EditText.class);
    target.mPasswordField = Utils.findRequiredViewAsType(source, R.id.login_password_edt, "field 'mPasswordField'", EditText.class);
    target.mLoginMainLayout = Utils.findRequiredView(source, R.id.login_main_linearlayout, "field 'mLoginMainLayout'");
    // The logo is bound as a plain View and also made clickable. A tap calls onClickLoginEmailEdt,
    // not onClickViews.
    view = Utils.findRequiredView(source, R.id.logo_school_login, "field 'mSchoolLogo'");
    target.mSchoolLogo = view;
    schoolLogoView = view;
    // DebouncingOnClickListener ignores a repeat tap that comes before the previous click has
    // settled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLoginEmailEdt();
      }
    });
    target.mLoadingStatus = Utils.findRequiredView(source, R.id.login_loading_data, "field 'mLoadingStatus'");
    // The view is found as a plain View first and cast second, so one reference serves as both the
    // Button field and the listener owner. onClickViews receives the clicked view and must branch
    // on its id, because four views share that handler.
    view = Utils.findRequiredView(source, R.id.login_register_new_user, "field 'mRegisterUser' and method 'onClickViews'");
    target.mRegisterUser = Utils.castView(view, R.id.login_register_new_user, "field 'mRegisterUser'", Button.class);
    registerUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickViews(clicked);
      }
    });
    target.mMainView = Utils.findRequiredView(source, R.id.login_activity, "field 'mMainView'");
    view = Utils.findRequiredView(source, R.id.login_privacy_police, "field 'mPrivacyPolice' and method 'onClickViews'");
    target.mPrivacyPolice = Utils.castView(view, R.id.login_privacy_police, "field 'mPrivacyPolice'", Button.class);
    privacyPoliceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickViews(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_recover_password, "field 'mRecoverPass' and method 'onClickViews'");
    target.mRecoverPass = Utils.castView(view, R.id.login_recover_password, "field 'mRecoverPass'", Button.class);
    recoverPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickViews(clicked);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLoadingMessage = Utils.findRequiredViewAsType(source, R.id.loading_status_message, "field 'mLoadingMessage'", TextView.class);
    // Optional lookups: in layouts without these ids the fields stay null, so fragment code that
    // reads them must check for null.
    target.mBackgroundImage = Utils.findOptionalViewAsType(source, R.id.login_background_image, "field 'mBackgroundImage'", ImageView.class);
    target.mLoginInfo = Utils.findOptionalViewAsType(source, R.id.login_info, "field 'mLoginInfo'", TextView.class);
    target.mForgetPassContainer = Utils.findRequiredView(source, R.id.login_linear_layout_buttons, "field 'mForgetPassContainer'");
    // The back button only exists in some layouts
    view = source.findViewById(R.id.login_back_button);
    // findViewById returns null rather than throwing, so backButtonView stays null when the layout
    // has no back button, and unbind has to guard it.
    if (view != null) {
      backButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickBackButton();
        }
      });
    }
    // The fragment has no field for this button; only the listener is wired, and the view is kept
    // here so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.login_activity_button, "method 'onClickViews'");
    activityButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickViews(clicked);
      }
    });
    // The flags are read once, at bind time, from the resources of the source view's context, so
    // they reflect that context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mIsAppContainer = res.getBoolean(R.bool.is_app_container);
    target.mUseAdjustToResize = res.getBoolean(R.bool.adjust_to_resize_login);
    target.mUseCustomStatusBarColor = res.getBoolean(R.bool.use_custom_login_color_status_bar);
    target.mUseSecondaryColorStatusBar = res.getBoolean(R.bool.use_secondary_color_status_bar);
    target.mChangeLoginProgressBarColor = res.getBoolean(R.bool.app_container_change_login_progress_bar_color);
    target.mShowBackgroundGradientImage = res.getBoolean(R.bool.login_show_background_gradient_image);
    target.mShowAddUserButtonAsIcon = res.getBoolean(R.bool.login_show_add_user_button_as_icon);
  }

  @Override
  public void unbind() {
    // Reading target and setting it to null before any cleanup makes a second unbind throw instead
    // of running the cleanup twice.
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginBackButtonIcon = null;
    target.mLoginField = null;
    target.mPasswordField = null;
    target.mLoginMainLayout = null;
    target.mSchoolLogo = null;
    target.mLoadingStatus = null;
    target.mRegisterUser = null;
    target.mMainView = null;
    target.mPrivacyPolice = null;
    target.mRecoverPass = null;
    target.mProgressBar = null;
    target.mLoadingMessage = null;
    target.mBackgroundImage = null;
    target.mLoginInfo = null;
    target.mForgetPassContainer = null;

    // Removing the listeners drops the anonymous classes, which hold the fragment through the
    // captured target.
    schoolLogoView.setOnClickListener(null);
    schoolLogoView = null;
    registerUserView.setOnClickListener(null);
    registerUserView = null;
    privacyPoliceView.setOnClickListener(null);
    privacyPoliceView = null;
    recoverPassView.setOnClickListener(null);
    recoverPassView = null;
    // The back button was only bound when the layout had one.
    if (backButtonView != null) {
      backButtonView.setOnClickListener(null);
      backButtonView = null;
    }
    activityButtonView.setOnClickListener(null);
    activityButtonView = null;
  }
}
