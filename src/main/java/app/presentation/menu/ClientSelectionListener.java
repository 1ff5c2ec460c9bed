/*
 * Receiver of ResourcesPresenter's results once attached through attachView; the error callback
 * carries a LoginResponse alongside the exception.
 */
package app.presentation.menu;

import login.LoginResponse;

/**
 * Receives what ResourcesPresenter loads for the current user: the resources (menus and
 * permissions), a status with a message, or an error with the fallback resources to show.
 */
public interface ClientSelectionListener {

    void onLoginSuccess(LoginResponse response);

    void onLoginStatus(boolean success, String message);

    void onLoginError(Exception exception, LoginResponse response);
}
