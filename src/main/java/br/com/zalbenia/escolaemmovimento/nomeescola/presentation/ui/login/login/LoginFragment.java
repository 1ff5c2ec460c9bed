/*
 * Runs the login screen: it checks the typed credentials, hands them to LoginPresenter together
 * with the push token and the current base API URL, and reacts to the LoginView callbacks the
 * presenter sends back. A successful response either only updates the stored permissions and the
 * register button, or ends the flow by enqueuing push registration, opening the main activity and
 * finishing this one. A base URL chooser dialog, opened by a code the presenter recognises or by
 * repeated taps on the school logo, lets the API address be replaced and persisted in
 * SessionCache. Views are bound in onCreateView and unbound in onDestroyView. The presenters get
 * this fragment as their view in onResume and are stopped or detached in onStop.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import config.DebugConfig;
import errors.ApiException;
import ui.fragments.BaseFragment;
import ui.images.ImageUtils;
import org.parceler.Parcels;
import login.LoginComponent;
import login.LoginPresenter;
import login.LoginView;
import app.media.AppUtils;
import app.media.DialogUtils;
import helpers.ViewHelper;
import app.presentation.menu.ActivityListener;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;
import navigation.MessageUtils;
import login.LoginResponse;
import app.session.SessionCache;
import androidx.core.content.ContextCompat;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl.PeriodicalGCMRegisterService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile.ContextProfile;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.ServerURLS;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.links.WebViewActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser.AddUserActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.forgetPassword.RecoverPasswordActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.changePasswordOnFirstLogin.ChangePasswordOnFirstLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainBaseActivity;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.List;

/**
 * Login screen fragment.
 */
public class LoginFragment extends BaseFragment implements ClientSelectionListener, LoginView, ViewHelper.Callback {

    @BindView(R.id.login_background_image)
    public ImageView mBackgroundImage;
    @BindBool(R.bool.app_container_change_login_progress_bar_color)
    public boolean mChangeLoginProgressBarColor;
    @BindView(R.id.login_linear_layout_buttons)
    public View mForgetPassContainer;
    @BindBool(R.bool.is_app_container)
    public boolean mIsAppContainer;
    @BindView(R.id.loading_status_message)
    public TextView mLoadingMessage;
    @BindView(R.id.login_loading_data)
    public View mLoadingStatus;
    @BindView(R.id.login_back_button_icon)
    public TextView mLoginBackButtonIcon;
    @BindView(R.id.login_email_edt)
    public EditText mLoginField;
    @BindView(R.id.login_info)
    public TextView mLoginInfo;
    @BindView(R.id.login_main_linearlayout)
    public View mLoginMainLayout;
    @BindView(R.id.login_activity)
    public View mMainView;
    @BindView(R.id.login_password_edt)
    public EditText mPasswordField;
    @BindView(R.id.login_privacy_police)
    public Button mPrivacyPolice;
    @BindView(R.id.loading_progress_bar)
    public ProgressBar mProgressBar;
    @BindView(R.id.login_recover_password)
    public Button mRecoverPass;
    @BindView(R.id.login_register_new_user)
    public Button mRegisterUser;
    @BindView(R.id.logo_school_login)
    public View mSchoolLogo;
    @BindBool(R.bool.login_show_add_user_button_as_icon)
    public boolean mShowAddUserButtonAsIcon;
    @BindBool(R.bool.login_show_background_gradient_image)
    public boolean mShowBackgroundGradientImage;
    @BindBool(R.bool.adjust_to_resize_login)
    public boolean mUseAdjustToResize;
    @BindBool(R.bool.use_custom_login_color_status_bar)
    public boolean mUseCustomStatusBarColor;
    @BindBool(R.bool.use_secondary_color_status_bar)
    public boolean mUseSecondaryColorStatusBar;
    public LoginPresenter loginPresenter;
    public ResourcesPresenter resourcesPresenter;
    /**
     * Null or blank means the default pre-login URL, which getBaseUrl fills in lazily;
     * onCreateView resets it to null each time the view is rebuilt.
     */
    private String baseUrl;
    /**
     * Read from the fragment arguments; when true, setupUserContext skips the initial user load
     * and the loading text keeps the base app color.
     */
    private boolean isDirectLogin;
    private LayoutInflater layoutInflater;
    private ViewHelper loginViewHelper;
    /**
     * Counts taps on the school logo; onClickLoginEmailEdt resets it after the chooser opens.
     */
    private int loginEmailClickCount = 0;
    /**
     * Comes from the fragment arguments or from a login response that carries permissions; null
     * makes the register, recovery and privacy actions fall back to their defaults.
     */
    private LoginPermissions permissions;
    /**
     * Read once per view creation in onViewCreated and passed with every login call.
     */
    private String pushToken;
    private Unbinder unbinder;


    /**
     * Must run after LoginComponent injection in onCreateView, because resourcesPresenter is only
     * set by that inject call; it also relies on isDirectLogin being read from the arguments
     * first.
     */
    private void setupUserContext() {
        if (getActivity() == null) {
            return;
        }
        resourcesPresenter.attachView(this);
        resourcesPresenter.setIsAppContainer(mIsAppContainer);
        if (!isDirectLogin) {
            resourcesPresenter.loadUser(null, true);
        }
    }

    public static LoginFragment newInstance(final Bundle args) {
        final LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Final step of a successful login: schedule the periodic push registration, open the main
     * screen with the user id and session token, then close this screen. finishAffinity (API 16+)
     * also clears the activities below it in the task, and the plain finish covers older versions.
     */
    private void onLoginResultReady(final LoginResponse response) {
        if (getActivity() == null) {
            return;
        }

        final Intent intent = new Intent(getActivity(), PeriodicalGCMRegisterService.class);
        PeriodicalGCMRegisterService.enqueueRegister(getActivity(), intent);

        MainBaseActivity.start(getActivity(), response.getUserId(), response.getSessionToken());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getActivity().finishAffinity();
        }
        getActivity().finish();
    }

    private void openAddUser() {
        // The placeholder permissions are stored in the field, so later calls in this fragment
        // also see them instead of the server's values.
        if (permissions == null || mIsAppContainer) {
            permissions = new LoginPermissions(false, "", "");
        }
        final LoginResponse loginResponse = new LoginResponse();
        loginResponse.setPermissions(permissions);
        AddUserActivity.start(getActivity(), loginResponse);
    }

    /**
     * The label changes only when the button shows text and either this is an app-container build
     * or the permissions forbid adding users; otherwise the layout text stays.
     */
    private void updateRegisterButtonText() {
        if (mShowAddUserButtonAsIcon) {
            return;
        }
        if (mIsAppContainer || (permissions != null && !permissions.getCanAddUser())) {
            mRegisterUser.setText(R.string.how_register_user);
        }
    }

    /**
     * The dialog's URL field is prefilled with the current base URL. Its shortcut buttons come
     * from permissions.apiUrls when that list is non-empty and are otherwise the fixed buttons in
     * the layout.
     */
    private void showUrlChooserDialog() {
        final View urlChooseView = layoutInflater.inflate(R.layout.login_url_choose_alert, null, false);
        final EditText urlField = urlChooseView.findViewById(R.id.edt_url_custom_login);
        urlField.setText(getBaseUrl());

        if (permissions != null && permissions.apiUrls != null && permissions.apiUrls.size() > 0) {
            final View.OnClickListener onClickApiUrlButton = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Scans every entry, so when several descriptions match the tapped label the
                    // last match's URL wins; entries with a null url are skipped, and no match
                    // clears the field.
                    String apiUrl = "";
                    for (final ServerURLS serverURLS : permissions.apiUrls) {
                        if (serverURLS.url == null) {
                            continue;
                        }
                        if (serverURLS.description.equals(((Button) v).getText())) {
                            apiUrl = serverURLS.url;
                        }
                    }
                    urlField.setText(apiUrl);
                }
            };
            // The dynamic buttons replace the fixed placeholder layout, so it is hidden before
            // they are added.
            urlChooseView.findViewById(R.id.urls_placeholders_layout).setVisibility(View.GONE);
            final LinearLayout linearLayout = urlChooseView.findViewById(R.id.urls_button_layout);
            for (final ServerURLS serverURLS : permissions.apiUrls) {
                final String description = serverURLS.description;
                final Button button = new Button(urlChooseView.getContext());
                button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                button.setText(description);
                button.setOnClickListener(onClickApiUrlButton);
                linearLayout.addView(button);
            }
        } else {
            // Each fixed button copies its own label into the URL field, so the label text is the
            // URL.
            final View.OnClickListener onClickButton = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    urlField.setText(((Button) v).getText());
                }
            };

            urlChooseView.findViewById(R.id.btn_url_ngrok).setOnClickListener(onClickButton);
            urlChooseView.findViewById(R.id.btn_url_local).setOnClickListener(onClickButton);
            urlChooseView.findViewById(R.id.btn_url_api_teste).setOnClickListener(onClickButton);
            urlChooseView.findViewById(R.id.btn_url_api_homol).setOnClickListener(onClickButton);
            urlChooseView.findViewById(R.id.btn_url_api).setOnClickListener(onClickButton);
        }

        DialogUtils.showConfirmDialog(getActivity(), urlChooseView, getString(R.string.app_name), null, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Saving null removes the custom URL, so the next getBaseUrl call returns the
                // default pre-login URL again.
                saveBaseUrl(null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getActivity() == null) {
                    return;
                }
                // saveBaseUrl updates the baseUrl field before the check below, so the comparison
                // uses the text just entered.
                saveBaseUrl(urlField.getText().toString());
                final String defaultUrlPreLogin = getString(R.string.base_api_pre_login);
                // Only a non-blank URL that differs from the default counts as a change; a blank
                // or default entry puts the normal login hint back.
                if (!AppUtils.isBlank(baseUrl) && !baseUrl.contentEquals(defaultUrlPreLogin)) {
                    actionListener.clearDialogs();
                    actionListener.showMessage(getString(R.string.url_login_changed));
                    //noinspection ConstantConditions
                    if (mLoginInfo != null) {
                        mLoginInfo.setText(R.string.url_login_changed);
                    }
                } else {
                    //noinspection ConstantConditions
                    if (mLoginInfo != null) {
                        mLoginInfo.setText(R.string.login_info);
                    }
                }
            }
        }).show();
    }


    @Override
    public void onLoginSuccess(final LoginResponse response) {
        if (response.getPermissions() != null) {
            permissions = response.getPermissions();
            showLoading(false);
            updateRegisterButtonText();
        } else {
            onLoginResultReady(response);
        }
    }

    @Override
    public void onLoginStatus(final boolean loading, final String status) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        layoutInflater = inflater;
        baseUrl = null;
        if (getArguments() != null) {
            isDirectLogin = getArguments().getBoolean(LoginActivity.EXTRA_INTERNAL_LOGIN_KEY, false);
            permissions = Parcels.unwrap(getArguments().getParcelable(LoginActivity.EXTRA_PERMISSION_ADD_USER_KEY));
        } else {
            isDirectLogin = false;
            permissions = null;
        }

        View view = inflater.inflate(R.layout.login_activity, container, false);
        unbinder = ButterKnife.bind(this, view);
        LoginComponent.builder()
                .activityModule(new ActivityListener(getActivity()))
                .toolbarModule(getToolbarHost())
                .build().inject(this);

        setupUserContext();
        loginViewHelper = new ViewHelper(view);

        setTransitionEnabled(mForgetPassContainer, 3, false);
        setTransitionEnabled(mLoginMainLayout, 3, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setTransitionEnabled(mForgetPassContainer, 4, true);
            setTransitionEnabled(mLoginMainLayout, 4, true);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setSchoolLogoHidden(final boolean hide) {
        mSchoolLogo.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * The password is checked before the login, so when both fields are empty the login field is
     * assigned last and gets focus.
     */
    public void attemptLogin() {
        // Store values at the time of the login attempt.
        String login = mLoginField.getText().toString();
        String password = mPasswordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Password is required.
        if (TextUtils.isEmpty(password)) {
            focusView = mPasswordField;
            cancel = true;
        }

        // Login is required.
        if (TextUtils.isEmpty(login)) {
            focusView = mLoginField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Credentials that match the presenter's chooser code open the URL dialog instead of
            // sending a login request.
            if (loginPresenter.isUrlChooserCode(login, password)) {
                showUrlChooserDialog();
            } else {
                // Show a progress spinner and perform the user login attempt.
                showLoading(true);
                loginPresenter.login(null, login, password, pushToken, getBaseUrl());
            }
        }
    }


    /**
     * For example, after saveBaseUrl(null) or a fresh onCreateView, the first call stores and
     * returns the base_api_pre_login string.
     */
    public String getBaseUrl() {
        if (AppUtils.isBlank(baseUrl)) {
            baseUrl = getString(R.string.base_api_pre_login);
        }
        return baseUrl;
    }

    /**
     * Starts the first-login password change for result code 900, which onActivityResult handles.
     * The extras carry the user, the old password and the base URL in use, so the new password
     * goes to the same server.
     */
    @Override
    public void onPasswordChangeRequired(final User user, final String password) {
        final Intent intent = new Intent(getActivity(), ChangePasswordOnFirstLoginActivity.class);
        intent.putExtra("USER_INFO", Parcels.wrap(user));
        intent.putExtra("USER_OLD_PASSWORD", password);
        intent.putExtra("CUSTOM_BASE_URL", getBaseUrl());
        if (getActivity() != null) {
            getActivity().startActivityForResult(intent, 900);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        loginPresenter.stop();
        resourcesPresenter.attachView(null);
        showLoading(false);
        loginViewHelper.register(null);
    }

    @Override
    public void onLoginError(Exception e, final LoginResponse response) {
        loginPresenter.handleError(e);
    }

    public void openPrivacyPolicy() {
        // A missing permissions object or a null link both fall back to the fixed privacy page.
        String url = permissions != null ? permissions.privacyPolicyLink : null;
        if (url == null) {
            url = "https://privacy.schoolapp.example/politica-de-privacidade/";
        }
        openWebPage(url);
    }

    /**
     * The privacy button's text is always sent as the page title, whatever URL is opened.
     */
    public void openWebPage(final String url) {
        final Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("title", mPrivacyPolice.getText());
        startActivity(intent);
    }

    public void recoverPassword() {
        // When the permissions supply an add-user URL, it opens through ACTION_VIEW; otherwise the
        // in-app recovery screen starts, prefilled with the typed login.
        if (permissions == null || AppUtils.isBlank(permissions.getAddUserUrl())) {
            RecoverPasswordActivity.start(getActivity(), mLoginField.getText().toString());
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(permissions.getAddUserUrl())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resourcesPresenter.attachView(this);
        loginPresenter.setView(this);
        loginViewHelper.register(this);
    }

    /**
     * The value is kept in memory and also stored under the key "baseUrl" in SessionCache; null is
     * passed through unchanged.
     */
    public void saveBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
        SessionCache.getInstance(getActivity()).putString("br.com.zalbenia.escolaemmovimento.beityaacov", "baseUrl", baseUrl);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        if (mIsAppContainer) {
            updateRegisterButtonText();

            // A container build colors the loading text white and, on Lollipop and later, tints
            // the spinner white, unless this is a direct login or the color-change flag is off.
            if (isDirectLogin || !mChangeLoginProgressBarColor) {
                mLoadingMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_color_app));
            } else {
                mLoadingMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.white)));
                }
            }
        }

        if (mUseSecondaryColorStatusBar) {
            actionListener.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.base_color_app_secondary));
        }

        if (mUseCustomStatusBarColor) {
            actionListener.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.status_bar_color_login));
        }

        final int colorWhite = ContextCompat.getColor(getActivity(), R.color.white);

        // A debug style flag overrides the layout's colors with the secondary app color and white
        // controls.
        if (DebugConfig.DEBUG_STYLE) {
            mMainView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.base_color_app_secondary));
            mLoginMainLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.base_color_app_secondary));

            mRegisterUser.setAlpha(1.0f);
            mRegisterUser.setBackgroundResource(R.drawable.round_shape_app_color);
            mRegisterUser.setTextColor(colorWhite);
            mPrivacyPolice.setTextColor(colorWhite);
            mRecoverPass.setTextColor(colorWhite);

            mLoginField.setBackgroundColor(colorWhite);
            mPasswordField.setBackgroundColor(colorWhite);
            mLoginField.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_color_app));
            mPasswordField.setTextColor(ContextCompat.getColor(getActivity(), R.color.base_color_app));
        }

        // In icon mode the register button shows a Font Awesome glyph, so its label is never
        // replaced by updateRegisterButtonText.
        if (mShowAddUserButtonAsIcon) {
            String questionIcon = getString(R.string.fa_question_circle_o);
            mRegisterUser.setText(Html.fromHtml(questionIcon));
            CalligraphyUtils.applyFontToTextView(getActivity(), mRegisterUser, "fonts/Font-Awesome.ttf");
        }

        ImageUtils.setIconText(getString(R.string.fa_angle_left), mLoginBackButtonIcon,
                ContextCompat.getColor(getActivity(), R.color.base_color_app), getActivity());

        // Without the resize flag the window pans over the keyboard instead of resizing the
        // layout.
        if (!mUseAdjustToResize) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        if (mShowBackgroundGradientImage) {
            if (mBackgroundImage != null) {
                // The gradient runs from the primary color at the bottom to the status-bar color
                // at the top.
                int[] colors = new int[]{actionListener.getPrimaryColor(), actionListener.getStatusBarColor()};
                mBackgroundImage.setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors));
            }
        }

        pushToken = AppUtils.getPushToken(getActivity());
    }

    @Override
    public void onLoadError(Exception exception) {
    }

    @Override
    public void showDefaultError() {
        showError(new ApiException("", "", null));
    }

    @Override
    public void showError(Exception exception) {
        showLoading(false);

        if (!AppUtils.isNetworkAvailable(getActivity())) {
            actionListener.showDialogMessage(R.string.dialog_message_no_connection, null, null);
        } else if (exception != null && exception instanceof ApiException) {
            final ApiException apiException = (ApiException) exception;
            if (apiException.getCode().contentEquals("ERROR_HAS_USERS_FOR_URL")) {
                actionListener.showDialogMessage(R.string.error_has_users_for_url, null, null);
            } else if (apiException.getMessage() != null &&
                    !apiException.getMessage().isEmpty()) {
                actionListener.showErrorMessage(apiException.getMessage(), null, null);
            } else {
                actionListener.showDialogMessage(R.string.error_autentication, null, null);
            }
        } else {
            actionListener.showDialogMessage(R.string.error, null, null);
        }
    }

    @Optional
    @OnClick(R.id.login_back_button)
    public void onClickBackButton() {
        if (getActivity() == null) {
            return;
        }
        getActivity().onBackPressed();
    }

    // Tapping the login field more than 8 times opens the server URL chooser.
    @Optional
    @OnClick(R.id.logo_school_login)
    public void onClickLoginEmailEdt() {
        // Taps one to eight only count up; the ninth tap makes the count exceed 8, resets it to 0
        // and opens the chooser.
        loginEmailClickCount += 1;
        if (loginEmailClickCount > 8) {
            loginEmailClickCount = 0;
            showUrlChooserDialog();
        }
    }

    @OnClick({R.id.login_activity_button, R.id.login_recover_password, R.id.login_register_new_user, R.id.login_privacy_police})
    public void onClickViews(final View view) {
        final int viewId = view.getId();
        if (viewId == R.id.login_activity_button) {
            attemptLogin();
        } else if (viewId == R.id.login_recover_password) {
            recoverPassword();
        } else if (viewId == R.id.login_register_new_user) {
            openAddUser();
        } else if (viewId == R.id.login_privacy_police) {
            openPrivacyPolicy();
        }
    }

    @Override
    public void showLoading(final Boolean loading) {
        actionListener.clearDialogs();
        if (loading) {
            mLoginMainLayout.setVisibility(View.GONE);
            mLoadingStatus.setVisibility(View.VISIBLE);
            mLoadingMessage.setVisibility(View.VISIBLE);
            mLoadingMessage.setText(R.string.login_progress_signing_in);
        } else {
            mLoginMainLayout.setVisibility(View.VISIBLE);
            mLoadingStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProfileSelected(final ContextProfile profile) {
        showLoading(true);
        loginPresenter.login(profile.getUrl(), mLoginField.getText().toString(), mPasswordField.getText().toString(), pushToken, getBaseUrl());
    }

    @Override
    public void onProfilesReceived(final List<ContextProfile> profiles) {
        MessageUtils.showProfilesMessage(getActivity());
    }

    @Override
    public void onUserLoaded(final User user) {
        resourcesPresenter.loadUser(user, false);
    }

    @Override
    public void onCheckComplete(boolean needCheck, Exception exception) {
        // Only a true needCheck ends the loading state and shows the generic error; the exception
        // is not read.
        if (needCheck) {
            showLoading(false);
            actionListener.showDialogMessage(R.string.error, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 800 && resultCode == Activity.RESULT_OK) {
            loginPresenter.setView(this);
            String loginUrl = data.getStringExtra("REQUEST_BASE_URL");
            onProfileSelected(new ContextProfile(loginUrl));
        } else if (requestCode == 900 && resultCode == Activity.RESULT_OK) {
            loginPresenter.setView(this);
            showLoading(true);
            final User user = Parcels.unwrap(data.getParcelableExtra("USER_INFO"));
            user.setSelected(true);
            loginPresenter.selectUser(user);
        }
    }
}
