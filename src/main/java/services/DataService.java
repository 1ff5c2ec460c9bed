package services;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import com.android.volley.Response;

import callbacks.ErrorCallback;

/**
 * Account operations on the school's server: sign off, change or recover the password, register
 * a user. Implemented by app.data.remote.UserRepository.
 */
public interface DataService extends BaseService {

    User getCurrentUser();

    void changePassword(User user, String currentPassword, String newPassword, Response.Listener<String> callback, ErrorCallback errorCallback);

    void logoff(User user, Response.Listener<String> callback, ErrorCallback errorCallback);

    void addUser(User user, Response.Listener<String> callback, ErrorCallback errorCallback);

    void cancelPendingRequests();

    /** Reads the account's profile and resources from the server again and keeps them. */
    void refreshUser(User user, Response.Listener<String> callback, ErrorCallback errorCallback);

    void requestNewPassword(String baseUrl, String email, Response.Listener<String> callback, ErrorCallback errorCallback);
}
