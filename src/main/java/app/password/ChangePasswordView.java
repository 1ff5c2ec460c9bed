/*
 * Callbacks through which ChangePasswordPresenter reports the outcome of a password change.
 */
package app.password;

/**
 * The change-password screen as its presenter sees it.
 */
public interface ChangePasswordView {

    void onPasswordUpdated();

    void onError(Exception e);
}
