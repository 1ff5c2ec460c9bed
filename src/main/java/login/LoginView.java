/*
 * Callback surface that the login presenter drives. It toggles loading and then reports one
 * outcome: an error, a chosen or listed context, a signed-in user, a required password change, or
 * the result of a check. A screen implements each method for the steps it takes part in.
 */
package login;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile.ContextProfile;

/**
 * A sign-in screen (login, password recovery, first-login password change) as the login
 * presenter sees it.
 */
public interface LoginView {

    void showLoading(Boolean loading);

    void showError(Exception exception);

    /**
     * No school context knows the login or e-mail.
     */
    void showDefaultError();

    /**
     * The one context to go on with.
     */
    void onProfileSelected(ContextProfile profile);

    /**
     * Several contexts: the user must choose one (request 800, extra REQUEST_BASE_URL).
     */
    void onProfilesReceived(List<ContextProfile> profiles);

    /**
     * Signed in; the user is the selected account now.
     */
    void onUserLoaded(User user);

    /**
     * The server asks this user for a new password before signing in.
     */
    void onPasswordChangeRequired(User user, String password);

    void onCheckComplete(boolean needCheck, Exception exception);

    void onLoadError(Exception exception);
}
