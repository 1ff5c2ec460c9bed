/*
 * Drives the login screen: it starts credential, token, web and anonymous sign-in through
 * LoginService and reports outcomes to a LoginView. The view is set by attachView and cleared by
 * stop, and every callback checks it for null first, so results that arrive after stop are
 * dropped. attachView also applies the school's permissions, either starting anonymous login at
 * once or switching the view to login only. The anonymous flow uses this class itself as the
 * callback, while the others use inline callbacks.
 */
package app.login;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;

import services.LoginService;
import auth.AuthResult;
import urls.UrlBuilder;
import callbacks.ResultCallback;
import app.media.AppUtils;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;

public class LoginPresenter implements LoginContract, ResultCallback<AuthResult> {

    private LoginView view;
    private final LoginService loginService;
    private final LoginPermissions permissions;

    public LoginPresenter(LoginService loginService, LoginPermissions permissions) {
        this.loginService = loginService;
        this.permissions = permissions;
    }

    @Override
    public void signIn(String accountName, String password) {
        // Only a successful result saves its token; a result that is not a success but still
        // arrives through onSuccess changes nothing on the view.
        loginService.authenticate(accountName, password, new ResultCallback<AuthResult>(){
            @Override
            public void onSuccess(AuthResult result) {
                if (view == null) {
                    return;
                }
                if(result.isSuccess()) {
                    view.saveToken(result.getToken());
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.showError(error);
                }
            }
        });
    }

    @Override
    public void openWebLogin(String baseUrl, boolean loadInWebView) {
        if (view == null) {
            return;
        }
        if (loadInWebView) {
            // Both branches append the same two query parameters with '&', so baseUrl must already
            // carry a query string; the return value is the app's package name.
            view.openLoginPage(baseUrl + "&returnUrl=" + view.getContext().getPackageName() + "&origem=ANDROID");
        } else {
            view.openLoginPageInBrowser(baseUrl + "&returnUrl=" + view.getContext().getPackageName() + "&origem=ANDROID");
        }
    }

    @Override
    public void startAnonymousLogin() {
        if (view != null) {
            this.view.showLoading();
            // The pre-login address resource is the default handed to UrlBuilder, whose result is
            // the server address used for anonymous login.
            String defaultUrl = view.getContext().getString(R.string.base_api_pre_login);
            String serverUrl = UrlBuilder.build(view.getContext(), defaultUrl);
            loginService.loginWithUrl(serverUrl, this);
        }
    }

    /**
     * Answers loginWithUrl from startAnonymousLogin; the result itself is not read.
     */
    @Override
    public void onSuccess(AuthResult result) {
        if(view != null){
            view.navigateToHome();
        }
    }

    @Override
    public void onError(Exception e) {
        if(view != null){
            view.hideLoading();
            this.view.showError(e);
        }
    }

    @Override
    public void signIn() {
        if (view != null) {
            view.openLogin();
        }
    }

    @Override
    public void loginWithToken(String token, String host) {
        // The token came back from a sign-in provider; the server tells whose it is.
        loginService.loginWithToken(token, new ResultCallback<AuthResult>() {
            @Override
            public void onSuccess(AuthResult result) {
                if (view != null) {
                    view.onClientSelected(result.getUser());
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(error);
                }
            }
        });
    }

    @Override
    public void addUser() {
        if (view == null) {
            return;
        }
        // A school that registers users on its own page sends them there; otherwise the add-user
        // screen shows the form or the school's message.
        if (!permissions.getCanAddUser() && AppUtils.isNotBlank(permissions.getAddUserUrl())) {
            view.openUrl(permissions.getAddUserUrl());
        } else {
            view.navigateToAddUser();
        }
    }

    @Override
    public void showLoginForm() {
        if(this.view != null) {
            this.view.showForm();
        }
    }

    @Override
    public void hideLoginForm() {
        if(this.view != null) {
            this.view.hideForm();
        }
    }

    @Override
    public void stop() {
        // The view is cleared before cancelling, so a callback that runs after this point finds no
        // view.
        this.view = null;
        this.loginService.cancel();
    }

    @Override
    public void attachView(LoginView v) {
        this.view = v;
        // Anonymous-only takes precedence, and each attach restarts anonymous login; otherwise a
        // hidden anonymous option switches the view to login only, and when anonymous login is
        // shown nothing changes here.
        if(permissions.getUseOnlyAnonymousLogin()) {
            startAnonymousLogin();
        } else if (!permissions.showAnonymousLogin()){
            this.view.showLoginOnly();
        }
    }
}
