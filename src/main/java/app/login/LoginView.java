/*
 * The screen the login presenter calls back. It handles progress, errors and messages, saving the
 * token and choosing a client. It opens the login page in the app, in the browser or as a plain
 * URL, and covers the navigation targets and form visibility. It also supplies the device
 * identifier.
 */
package app.login;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

/**
 * The pre-login screen as its presenter sees it.
 */
public interface LoginView {

    Context getContext();

    void showLoading();

    void hideLoading();

    void showError(Exception error);

    void onError(Exception error);

    void showMessage(String message);

    void saveToken(String token);

    void onClientSelected(User user);

    void openLoginPage(String url);

    void openLoginPageInBrowser(String url);

    void openUrl(String url);

    void openLogin();

    void navigateToAddUser();

    void navigateToHome();

    void navigateNext();

    void showForm();

    void hideForm();

    void showLoginOnly();

    void hideSkipButton();

    String getDeviceIdentifier();
}
