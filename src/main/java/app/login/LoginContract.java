/*
 * Actions the pre-login screen sends to its presenter: form, web-provider, token and anonymous
 * sign-in, adding a user, and showing or hiding the form. attachView connects the LoginView that
 * receives the results, and stop ends the presenter's work.
 */
package app.login;

/**
 * What the pre-login screen asks of its presenter.
 */
public interface LoginContract {

    /**
     * Opens the login form screen.
     */
    void signIn();

    void signIn(String accountName, String password);

    /**
     * Opens a sign-in provider's page, inside the app or in the browser.
     */
    void openWebLogin(String baseUrl, boolean loadInWebView);

    void startAnonymousLogin();

    /**
     * Signs in with the token a sign-in provider sent back to the app.
     */
    void loginWithToken(String token, String host);

    void addUser();

    void showLoginForm();

    void hideLoginForm();

    void stop();

    void attachView(LoginView view);
}
