/*
 * Shows the pre-login screen, with buttons for signing in, registering, skipping and SMS login,
 * plus one button for each external OpenID provider, and forwards their clicks to an injected
 * LoginContract presenter. Permissions arrive wrapped in the starting Intent, or fall back to an
 * empty LoginPermissions, and they decide which buttons setupView shows and how they are labelled.
 * A deep link carrying a token query parameter starts a token login, and its result comes back
 * through onLoginSuccess. That method either redraws the screen with the returned permissions or
 * opens the main screen. onCreate must bind views and inject both presenters before setupView
 * runs, and onResume reattaches the presenters that onPause stops.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.presentation.menu.ActivityListener;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;

import app.login.LoginContract;
import app.login.LoginView;
import app.login.PreLoginModule;

import app.media.AppUtils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl.PeriodicalGCMRegisterService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.contextProfile.OpenIdProviders;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.links.WebViewActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser.AddUserActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.LoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.smsLogin.SMSLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainBaseActivity;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import errors.ApiException;

import java.util.Collections;
import java.util.List;

import login.LoginResponse;

import com.bumptech.glide.Glide;

import androidx.core.content.ContextCompat;

import navigation.MessageUtils;

import org.parceler.Parcels;

//Esta Activity simboliza a tela de login antes de se logar de verdade
//ela possui os botões de acessar e de cadastrar usuario
//além dos botões de login social

public class PreLoginActivity extends BaseActivity implements LoginView, ClientSelectionListener {

    /**
     * Counts taps on the school logo and goes back to 0 once the login screen is opened.
     */
    private int emailClickCount = 0;
    public LoginContract loginPresenter;
    @BindBool(R.bool.use_custom_login_color_status_bar)
    public boolean mUseCustomStatusBarColor;
    @BindBool(R.bool.use_secondary_color_status_bar)
    public boolean mUseSecondaryColorStatusBar;
    @BindView(R.id.anonymous_login_button_add_user)
    public Button mAddUserButton;
    @BindView(R.id.anonymous_login_button_sign_in)
    public Button mLoginButton;
    @BindView(R.id.login_by_sms_button)
    public LinearLayout mLoginBySmsButton;
    @BindView(R.id.login_by_sms_icon)
    public ImageView mLoginBySmsIcon;
    @BindView(R.id.login_with_label)
    public LinearLayout mLoginWithLabel;
    @BindView(R.id.login_loading_data)
    public View mLoadingView;
    @BindView(R.id.anonymous_login_button_open_id_layout)
    public LinearLayout mOpenIdLoginLayout;
    @BindView(R.id.anonymous_login_button_skip)
    public Button mSkipButton;

    /**
     * Set to a new LoginPermissions in onCreate when the Intent carries none; it can later be
     * replaced by resourcesPresenter.getPermissions() or by the permissions in a login response.
     */
    private LoginPermissions loginPermissions;
    public ResourcesPresenter resourcesPresenter;
    /**
     * Filled from the deep link's "token" query parameter or by saveToken, and cleared after a
     * login response with permissions so that setupView does not log in again.
     */
    private String token;
    /**
     * Host of the deep-link URI, sent with the token to loginWithToken; it stays null when the
     * Intent has no data.
     */
    private String host;
    /**
     * When true, onResume shows the loading view and requests permissions; the flag is also passed
     * on to the SMS and login screens.
     */
    public boolean isInternalLogin;

    /**
     * Orders providers ascending by their order field; for example, orders 3 and 1 give 2, so the
     * provider with order 1 sorts first.
     */
    private static int compareProviders(OpenIdProviders firstProvider, OpenIdProviders secondProvider) {
        return firstProvider.order - secondProvider.order;
    }

    private void onOpenIdProviderClick(OpenIdProviders provider, View v) {
        loginPresenter.openWebLogin(provider.url, provider.openInternal);
    }

    /**
     * Wraps the permissions with Parceler under the key that onCreate reads back. With clearTop,
     * the new screen starts in a new task and, on API 16 and up, every activity in the caller's
     * affinity is finished first.
     */
    public static void start(Activity activity, LoginPermissions loginPermissions, boolean clearTop, boolean isInternalLogin) {
        Intent intent = new Intent(activity, PreLoginActivity.class);

        intent.putExtra("EXTRA_PERMISSION_ADD_USER", Parcels.wrap(loginPermissions));

        intent.putExtra(LoginActivity.EXTRA_INTERNAL_LOGIN_KEY, isInternalLogin);

        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // finishAffinity exists only from API 16, so older devices keep their back stack.
            if (Build.VERSION.SDK_INT >= 16)
                activity.finishAffinity();

        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.anonymous_login_activity);

        // Views and bool resources must be bound before setupView reads them.
        ButterKnife.bind(this);

        isInternalLogin = false;

        // Without extras the defaults stand: no permissions and not an internal login.
        if (getIntent().getExtras() != null) {
            Parcelable permissionsExtra = getIntent().getExtras().getParcelable("EXTRA_PERMISSION_ADD_USER");
            loginPermissions = Parcels.unwrap(permissionsExtra);
            isInternalLogin = getIntent().getBooleanExtra(LoginActivity.EXTRA_INTERNAL_LOGIN_KEY, false);
        }

        if (loginPermissions == null)
            loginPermissions = new LoginPermissions();

        // Injection fills loginPresenter and resourcesPresenter; setupView calls both, so it has
        // to run after this.
        PreLoginComponent.builder().appComponent(getAppComponent())
                .activityListener(new ActivityListener(this))
                .preLoginModule(new PreLoginModule(loginPermissions)).build().inject(this);

        setupView();
        resourcesPresenter.attachView(this);

    }

    private void setupView() {
        // A deep link whose query holds, for example, token=abc starts a token login, and the
        // URI's host is sent along with the token.
        if (getIntent() != null && getIntent().getData() != null) {
            Uri prefixPath = getIntent().getData();

            host = getIntent().getData().getHost();
            getIntent().setData(prefixPath);
            token = getIntent().getData().getQueryParameter("token");
            String msgErro = getIntent().getData().getQueryParameter("msgErro");

            // When the wrapped permissions have no provider list, the presenter's stored
            // permissions are used instead.
            if (loginPermissions.providersList == null) {
                loginPermissions = resourcesPresenter.getPermissions();
            }

            // An msgErro parameter goes through the normal error path as an ApiException with code
            // "500".
            if (msgErro != null)
                onError(new ApiException("500", msgErro, 0));
        }

        if (mUseSecondaryColorStatusBar)
            setStatusBarColor(ContextCompat.getColor(this, R.color.base_color_app_secondary));

        // Both flags may be true; this one is applied last and wins.
        if (mUseCustomStatusBarColor)
            setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color_login));

        // The loading view stays visible until onLoginSuccess or onLoginError hides it.
        if (token != null) {
            loginPresenter.loginWithToken(token, host);
            showLoading();
        }

        if (loginPermissions != null) {
            if (loginPermissions.getCanAddUser()) {
                mAddUserButton.setText(R.string.register_user);
            } else {
                mAddUserButton.setText(R.string.how_register_user);
            }

            if (loginPermissions.providersList != null)
                setupOpenIdProviders(loginPermissions.providersList);

            // The SMS button and icon start visible and are only ever hidden here.
            if (!loginPermissions.getAllowSmsLogin()) {
                mLoginBySmsButton.setVisibility(View.GONE);
                mLoginBySmsIcon.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Schedules the periodic push-registration service, opens the main screen with the user and
     * session ids, then finishes the task's activities on API 16 and up and finishes this one.
     */
    private void navigateToMain(LoginResponse loginResponse) {
        Intent intentPeriodicRegister = new Intent(this, PeriodicalGCMRegisterService.class);
        PeriodicalGCMRegisterService.register(this, intentPeriodicRegister);

        //vai para o proximo (MainBaseActivity)
        MainBaseActivity.start(this, loginResponse.getUserId(), loginResponse.getSessionId());
        if (Build.VERSION.SDK_INT >= 16)
            finishAffinity();
        finish();
    }

    @Override
    public void onClientSelected(User user) {
        resourcesPresenter.loadUser(user, false);
    }

    @OnClick(R.id.anonymous_login_button_add_user)
    public void onAddUserClick() {
        loginPresenter.addUser();
    }

    //após mais de 8 toques no logo abre a tela de login
    @OnClick(R.id.logo_school_login)
    @Optional
    public void onClickLoginEmailEdt () {
        emailClickCount++;

        // The count runs 1, 2 … 9, and the ninth tap passes the check; resetting to 0 means
        // another nine taps are needed to open it again.
        if (emailClickCount > 8)

        {
            emailClickCount = 0;
            openLogin();
        }
    }

    @OnClick(R.id.login_by_sms_button)
    @Optional
    public void onClickSmsLogin(){
        SMSLoginActivity.start(this, isInternalLogin);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume reattaches both presenters after this stop.
        loginPresenter.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resourcesPresenter.attachView(this);
        loginPresenter.attachView(this);
        // Internal logins refresh permissions each time the screen comes back; the loading view
        // stays until a presenter callback hides it.
        if (isInternalLogin){
            showLoading();
            resourcesPresenter.requestPermissions();
        }
    }

    @OnClick(R.id.anonymous_login_button_sign_in)
    public void onSignInClick() {
        loginPresenter.signIn();
    }

    @OnClick(R.id.anonymous_login_button_skip)
    public void onSkipLoginClick() {
        loginPresenter.startAnonymousLogin();
    }

    @Override
    public void onError(Exception e) {
        handleError(e);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void navigateNext() {
        SplashScreenActivity.restartApp(this);
    }

    @Override
    public void openLogin() {
        // Passes isInternalLogin as the third argument and false as the fourth.
        LoginActivity.start(this, loginPermissions, isInternalLogin, false);

    }

    @Override
    public void navigateToAddUser() {
        // The add-user screen gets the permissions inside an otherwise empty LoginResponse.
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setPermissions(loginPermissions);
        AddUserActivity.start(this, loginResponse);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openUrl(String url) {
        AppUtils.openUrlChecked(this, url, true);
    }

    @Override
    public void showMessage(String msg) {
        MessageUtils.show(this, msg, false);
    }

    @Override
    public void hideSkipButton() {
        mSkipButton.setVisibility(View.GONE);
    }

    @Override
    public void onLoginStatus(boolean status, String message) {

    }

    @Override
    public String getDeviceIdentifier() {
        // Android's per-device ID from Settings.Secure.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onLoginSuccess(LoginResponse loginResponse) {
        // A response with permissions redraws the screen with them. The token and Intent data are
        // cleared first so that setupView neither repeats the token login nor rereads the deep
        // link. A response without permissions goes to the main screen.
        if (loginResponse.getPermissions() != null) {
            loginPermissions = loginResponse.getPermissions();
            token = null;
            getIntent().setData(null);
            setupView();

        } else {
            navigateToMain(loginResponse);
        }

        hideLoading();

    }

    @Override
    public void onLoginError(Exception e, LoginResponse loginResponse) {
        hideLoading();
        handleError(e);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(Exception e) {
        hideLoading();
        handleError(e);
    }

    @Override
    public void saveToken(String token) {
        // A token from the server signs the user in the same way as the provider's return link.
        this.token = token;
        // Loading is shown before the call, so a callback that runs during loginWithToken still
        // hides it.
        showLoading();
        loginPresenter.loginWithToken(token, host);
    }

    @Override
    public void openLoginPage(String url) {
        // The URL reaches WebViewActivity as the Intent's data.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void openLoginPageInBrowser(String url) {
        AppUtils.openUrlChecked(this, url, true);
    }

    @Override
    public void navigateToHome() {
        hideLoading();
        navigateNext();
    }

    @Override
    public void showForm() {
        mLoginButton.setVisibility(View.VISIBLE);
        mAddUserButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideForm() {
        mLoginButton.setVisibility(View.GONE);
        mAddUserButton.setVisibility(View.GONE);
    }

    @Override
    public void showLoginOnly() {
        hideSkipButton();
    }

    /**
     * Sorts providersList in place by order and inflates one open_id_button for each non-"INTERNO"
     * provider into the cleared layout. It hides the default login button when the list is
     * non-empty and has no "INTERNO" entry. Finally it binds each inflated button to a provider
     * and loads the provider's image with Glide.
     */
    public void setupOpenIdProviders(List<OpenIdProviders> providersList) {
        if (providersList == null)
            return;

        LayoutInflater inflater = LayoutInflater.from(this);

        final PreLoginActivity self = this;

        boolean existsInternalProvider = false;

        //Sort
        Collections.sort(providersList, (op1, op2) -> compareProviders(op1, op2));

        // Clearing first avoids duplicate buttons, since setupView can run again after a login
        // response.
        mOpenIdLoginLayout.removeAllViews();

        //Add in layout only external providers
        for (int i = 0; i < providersList.size(); i++) {

            if (providersList.get(i).providerType.equals("INTERNO")) {
                existsInternalProvider = true;
            } else {
                mOpenIdLoginLayout.setVisibility(View.VISIBLE);
                mLoginWithLabel.setVisibility(View.VISIBLE);

                inflater.inflate(R.layout.open_id_button, mOpenIdLoginLayout);
            }
        }

        //Hide the default login button when there is no internal provider
        if (!existsInternalProvider && providersList.size() > 0)
            mLoginButton.setVisibility(View.GONE);

        // j indexes providersList while i indexes the inflated buttons, and j moves one extra step
        // when the provider at i is "INTERNO". For providers [A, INTERNO, B], i=0 binds A and sets
        // j=1; at i=1 the entry is INTERNO, so j=2 and the button binds B.
        int j = 0;
        for (int i = 0; i < mOpenIdLoginLayout.getChildCount(); i++) {
            LinearLayout vg = (LinearLayout) mOpenIdLoginLayout.getChildAt(i);

            //Internal provider has no button, skip it
            if (providersList.get(i).providerType.equals("INTERNO")) {
                j++;
            }

            int pos = j;
            final OpenIdProviders provider = providersList.get(pos);

            // The click listener goes on the first child of each inflated button layout.
            vg.getChildAt(0).setOnClickListener(v -> self.onOpenIdProviderClick(provider, v));

            ImageView openIdImage = (ImageView) vg.findViewById(R.id.open_id_button);

            Glide.with(this)
                    .load(provider.imageUrl)
                    .into(openIdImage);

            j++;
        }
    }
}
