/*
 * Turns screen actions into LoginService calls and routes each answer to one LoginView method. The
 * only mutable state is view: setView attaches the screen, stop detaches it and cancels the
 * service, and every callback checks it first, so results that arrive after stop are ignored.
 * Sign-in runs in two steps when needed: first list the contexts for the login, then call login
 * again with the chosen context's URL. Server addresses pass through serverUrl, which swaps a
 * blank or default screen address for the chosen server.
 */
package login;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile.ContextProfile;

import callbacks.ResultCallback;
import data.ProfileProvider;
import services.LoginService;

/**
 * Sign-in with login and password, password recovery by e-mail and the first-login password
 * change. A login or e-mail known to several school contexts makes the user choose one; a single
 * context is used at once. Answers arriving after stop() find no view and are dropped.
 */
public class LoginPresenter {

    /**
     * Typed as both login and password, it opens the server-URL chooser instead of signing in.
     */
    static final String URL_CHOOSER_CODE = "#servidor";

    /**
     * Every server call goes through this one service, which stop cancels.
     */
    private final LoginService service;
    /**
     * Given the list only in the several-contexts case, for login and recovery alike.
     */
    private final ProfileProvider profileProvider;
    private final String defaultBaseUrl;
    private final String appBaseUrl;
    private LoginView view;

    /**
     * @param defaultBaseUrl the server chosen in the server-URL chooser (preference "baseUrl"),
     *                       else the app's pre-login server
     * @param appBaseUrl     the app's pre-login server
     */
    public LoginPresenter(LoginService service, ProfileProvider profileProvider, String defaultBaseUrl, String appBaseUrl) {
        this.service = service;
        this.profileProvider = profileProvider;
        this.defaultBaseUrl = defaultBaseUrl;
        this.appBaseUrl = appBaseUrl;
    }

    /**
     * The screen's server address, unless it is blank or the app's default: then the chosen one.
     */
    private String serverUrl(String baseUrl) {
        // Example: with appBaseUrl "A" and defaultBaseUrl "B", a screen value "" or "A" gives "B",
        // while "C" stays "C".
        return baseUrl == null || baseUrl.trim().isEmpty() || baseUrl.equals(appBaseUrl) ? defaultBaseUrl : baseUrl;
    }

    public void setView(LoginView view) {
        this.view = view;
    }

    public void stop() {
        // Cleared before canceling, so any answer delivered during or after cancel hits the null
        // checks.
        this.view = null;
        service.cancel();
    }

    public boolean isUrlChooserCode(String login, String password) {
        // Both fields must match exactly; case and spaces count.
        return URL_CHOOSER_CODE.equals(login) && URL_CHOOSER_CODE.equals(password);
    }

    /**
     * Without a context URL the login's contexts are looked up first: none is an error, one is
     * signed in to at once, several go to the chooser.
     */
    public void login(String profileUrl, final String login, final String password, final String pushToken,
                      final String screenBaseUrl) {
        // Resolved once here and reused on the second pass, where serverUrl leaves it unchanged.
        final String baseUrl = serverUrl(screenBaseUrl);
        if (profileUrl == null) {
            service.listContexts(login, baseUrl, new ResultCallback<List<ContextProfile>>() {
                @Override
                public void onSuccess(List<ContextProfile> profiles) {
                    // The screen may have stopped while the lookup ran.
                    if (view == null) {
                        return;
                    }
                    if (profiles.isEmpty()) {
                        view.showDefaultError();
                    } else if (profiles.size() == 1) {
                        // Signs in with the single context's URL through this same method, which
                        // now takes the direct path below.
                        login(profiles.get(0).getUrl(), login, password, pushToken, baseUrl);
                    } else {
                        // Stored before the view is told, so the provider already holds the list
                        // when the view reacts.
                        profileProvider.setProfiles(profiles);
                        view.onProfilesReceived(profiles);
                    }
                }

                @Override
                public void onError(Exception error) {
                    handleError(error);
                }
            });
            // The direct sign-in below runs only once a context URL is known.
            return;
        }

        service.login(profileUrl, login, password, pushToken, baseUrl, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (view == null) {
                    return;
                }
                // Boolean.TRUE.equals treats a null flag as false, so only an explicit true forces
                // the password change.
                if (Boolean.TRUE.equals(user.getForceChangePassword())) {
                    // The password just typed is passed along, since changePassword later needs it
                    // as oldPassword.
                    view.onPasswordChangeRequired(user, password);
                } else {
                    view.onUserLoaded(user);
                }
            }

            @Override
            public void onError(Exception error) {
                handleError(error);
            }
        });
    }

    /**
     * Shared by every failing callback except changePassword's; with no view attached, the error
     * is dropped.
     */
    public void handleError(Exception error) {
        if (view != null) {
            view.showError(error);
        }
    }

    /**
     * Goes on with a user who changed the first password: it becomes the selected account.
     */
    public void selectUser(final User user) {
        // The view receives the saved user, not the argument.
        service.saveUser(user, new ResultCallback<User>() {
            @Override
            public void onSuccess(User saved) {
                if (view != null) {
                    view.onUserLoaded(saved);
                }
            }

            @Override
            public void onError(Exception error) {
                handleError(error);
            }
        });
    }

    /**
     * Finds the contexts that know the e-mail: none shows the default error, one is used at once,
     * several go to the chooser.
     */
    public void requestRecovery(String email) {
        // Checked before the spinner is shown, since nothing would display it.
        if (view == null) {
            return;
        }
        view.showLoading(true);
        // Uses defaultBaseUrl directly, since there is no screen address to weigh here.
        service.recoveryContexts(email, defaultBaseUrl, new ResultCallback<List<ContextProfile>>() {
            @Override
            public void onSuccess(List<ContextProfile> profiles) {
                if (view == null) {
                    return;
                }
                // showLoading(false) is called only in the several-contexts branch; the other
                // outcomes do not call it.
                if (profiles.isEmpty()) {
                    view.showDefaultError();
                } else if (profiles.size() == 1) {
                    view.onProfileSelected(profiles.get(0));
                } else {
                    profileProvider.setProfiles(profiles);
                    view.showLoading(false);
                    view.onProfilesReceived(profiles);
                }
            }

            @Override
            public void onError(Exception error) {
                handleError(error);
            }
        });
    }

    /**
     * First-login password change; the user signed in with the new password comes back through
     * onUserLoaded, a failure through onLoadError.
     */
    public void changePassword(String pushToken, String customBaseUrl, String oldPassword, String newPassword,
                               String username, String userBaseUrl) {
        // The custom address passes through serverUrl, while userBaseUrl goes to the service as
        // given.
        service.changeFirstPassword(pushToken, serverUrl(customBaseUrl), oldPassword, newPassword, username, userBaseUrl,
                new ResultCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (view != null) {
                            view.onUserLoaded(user);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        if (view != null) {
                            // Failures go to onLoadError rather than through handleError and
                            // showError.
                            view.onLoadError(error);
                        }
                    }
                });
    }
}
