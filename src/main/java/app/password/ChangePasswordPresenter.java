package app.password;

import com.android.volley.Response;

import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import callbacks.ErrorCallback;
import services.DataService;

/**
 * Changes the selected account's password on its server. The answer is dropped while no view is
 * set (between onPause and onResume).
 */
public class ChangePasswordPresenter {

    private final DataService dataService;
    private final SessionCache session;
    private ChangePasswordView view;

    public ChangePasswordPresenter(DataService dataService, SessionCache session) {
        this.dataService = dataService;
        this.session = session;
    }

    public void setView(ChangePasswordView view) {
        this.view = view;
    }

    /**
     * The form has already checked the current password was typed and differs from the new one;
     * the server is sent both for the signed-in account, and checks the current one.
     */
    public void changePassword(String currentPassword, String newPassword) {
        User user = session.getSelectedUser();
        dataService.changePassword(user, currentPassword, newPassword, new Response.Listener<String>() {
            @Override
            public void onResponse(String message) {
                if (view != null) {
                    view.onPasswordUpdated();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }
}
