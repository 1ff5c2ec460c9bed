/*
 * Handles account actions: reading the current user, changing and resetting the password, adding a
 * user, refreshing the profile and logging off. Requests are authenticated Volley POSTs queued on
 * the shared RequestManager with a tag, which cancelPendingRequests uses. Logoff queues the server
 * call and, without waiting for it, replaces the selected user, clears the user's caches and
 * deletes stored users through scheduleLogoutCleanup and finishLogout.
 */
package app.data.remote;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import services.DataService;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import app.media.AppUtils;
import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import app.session.SessionCache;
import builders.UserJsonBuilder;
import cache.MenuCacheCleaner;
import cache.MessageCacheCleaner;
import cache.NewsCacheCleaner;
import cache.NotificationCacheCleaner;
import cache.ResourceCacheCleaner;
import callbacks.ErrorCallback;
import errors.ApiException;
import parsers.LoginParser;
import parsers.UserParser;
import storage.Callback;

public class UserRepository extends BaseRepository implements DataService {
    private final Retrofit serviceFactory;
    private Context context;
    private final SessionCache preferences;
    /**
     * Shared request queue. The tag passed with each request lets cancelAll target it later.
     */
    private final RequestManager requestQueue;

    public UserRepository(Retrofit serviceFactory, Context context) {
        this.serviceFactory = serviceFactory;
        this.context = context;
        this.preferences = SessionCache.getInstance(context);
        this.requestQueue = RequestManager.getInstance(context);
    }

    /**
     * Clears caches first, then reports success with an empty string. It reports at once when no
     * users are stored, and otherwise after deleteAllUsers succeeds. A delete failure goes to
     * errorCallback wrapped in an Exception.
     */
    private void finishLogout(User user, final Response.Listener<String> callback, final ErrorCallback errorCallback) {
        clearUserCaches(user);

        if (this.preferences.getStoredUserCount() <= 0) {
            callback.onResponse("");
        } else {

            this.preferences.deleteAllUsers(new Callback() {
                @Override
                public void onSuccess() {
                    callback.onResponse("");
                }

                @Override
                public void onError(Throwable error) {
                    errorCallback.onError(new Exception(error));
                }
            });

        }
    }

    /**
     * Removes the user's preference files and five caches. Each cleaner gets a null callback, so
     * no result is reported back here.
     */
    private void clearUserCaches(User user) {
        preferences.clearUserPrefFiles(user);

        new MessageCacheCleaner().clear(user, null);
        new NewsCacheCleaner().clear(user, null);
        new NotificationCacheCleaner().clear(user, null);
        new MenuCacheCleaner().clear(user, null);
        new ResourceCacheCleaner().clear(user, null);
    }

    /**
     * replaceSelectedUser runs first, and finishLogout follows on both success and error, so a
     * failed switch never blocks the cleanup.
     */
    private void scheduleLogoutCleanup(final User user, final Response.Listener<String> callback, final ErrorCallback errorCallback) {
        this.preferences.replaceSelectedUser(new Callback() {
            @Override
            public void onSuccess() {
                finishLogout(user, callback, errorCallback);
            }

            @Override
            public void onError(Throwable error) {
                finishLogout(user, callback, errorCallback);
            }
        });
    }



    /*****************
     * Implementation
     ****************/


    @Override
    public User getCurrentUser() {
        // Returns whatever SessionCache holds as the selected user; refreshUser treats null as
        // nobody signed in.
        return this.preferences.getSelectedUser();
    }

    /**
     * Success passes the message parsed from the reply. A body building failure, a JSONException
     * or ApiException from parsing, or a Volley error goes to errorCallback.
     */
    @Override
    public void changePassword(final User user, String currentPassword, String newPassword, final Response.Listener<String> callback, final ErrorCallback errorCallback) {
        JSONObject json;
        try {
            json = UserJsonBuilder.buildChangePasswordJson(user, currentPassword, newPassword);
        } catch (JSONException e) {
            errorCallback.onError(e);
            return;
        }

        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST, "https://school-portal.example/api/usuario/redefinir-senha/v1", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String message = UserParser.parseChangePasswordResponse(response);
                    callback.onResponse(message);
                } catch (JSONException | ApiException e) {
                    errorCallback.onError(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError result) {
                errorCallback.onError(result);
            }
        });

        requestQueue.addRequest(request, "/api/usuario/redefinir-senha/v1");
    }

    @Override
    public void logoff(final User user, final Response.Listener<String> callback, final ErrorCallback errorCallback) {
        AuthenticatedJsonRequest request;

        JSONObject j = null;

        try {
            j = UserJsonBuilder.buildLogoffJson(user);
        } catch (Exception e) {
            errorCallback.onError(e);
        }

        request = new AuthenticatedJsonRequest(Request.Method.POST, "https://school-portal.example/api/Logoff", j, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // not really interested in the result
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError result) {
                // the cleanup is already scheduled below, whatever the answer
            }
        });

        // Cancels login, password and add-user requests before the logoff is queued.
        // REQUEST_LOGOFF is not among the cancelled tags, so this call cannot cancel the logoff
        // itself.
        cancelPendingRequests();

        // The logoff listeners ignore the answer, so callers learn only the result of the local
        // cleanup.
        requestQueue.addRequestWithListener(request, "REQUEST_LOGOFF", Request.Priority.IMMEDIATE);

        // don´t wait until the request happens
        scheduleLogoutCleanup(user, callback, errorCallback);
    }

    /**
     * Success passes the message UserParser extracts from the reply. Errors from building, parsing
     * or the network reach errorCallback.
     */
    @Override
    public void addUser(final User user, final Response.Listener<String> callback, final ErrorCallback errorCallback) {
        JSONObject json;
        try {
            json = UserJsonBuilder.buildAddUserJson(user);
        } catch (JSONException e) {
            errorCallback.onError(e);
            return;
        }

        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST, "https://school-portal.example/api/usuario/CadastrarUsuarioExterno", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String message = UserParser.parseAddUserResponse(response);
                    callback.onResponse(message);
                } catch (JSONException | ApiException e) {
                    errorCallback.onError(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError result) {
                errorCallback.onError(result);
            }
        });

        requestQueue.addRequest(request, "/api/usuario/CadastrarUsuarioExterno");
    }



    /**
     * The resources call brings the account's profile; ResourceRepository stores it and the
     * resources. Success reports an empty string.
     */
    @Override
    public void refreshUser(final User user, final Response.Listener<String> callback, final ErrorCallback errorCallback) {
        if (user == null) {
            // Nobody is signed in (a registration from the pre-login screen): nothing to read.
            errorCallback.onError(new IllegalStateException("no signed-in user"));
            return;
        }
        // A fresh ResourceRepository is built for each call, with this repository's Retrofit and
        // context. The LoginResponse itself is not used here.
        new ResourceRepository(serviceFactory, context).fetchMenu(user, new Response.Listener<login.LoginResponse>() {
            @Override
            public void onResponse(login.LoginResponse response) {
                callback.onResponse("");
            }
        }, errorCallback);
    }

    /**
     * The tags cancelled here must match the ones used when queueing; a request queued under any
     * other tag survives.
     */
    @Override
    public void cancelPendingRequests() {
        requestQueue.cancelAll("REQUEST_LOGIN");
        requestQueue.cancelAll("REQUEST_PASSWORD");
        requestQueue.cancelAll("/api/usuario/CadastrarUsuarioExterno");
    }

    @Override
    public void requestNewPassword(final String baseUrl, String email, final Response.Listener<String> callback, final ErrorCallback errorCallback) {
        JSONObject request = null;
        try {
            request = UserJsonBuilder.buildNewPasswordJson(email);
        } catch (JSONException e) {
            errorCallback.onError(e);
        }

        String url;

        // A blank baseUrl falls back to the default host. Otherwise baseUrl is taken as a host
        // name and prefixed with an https scheme, and the reset path is then appended.
        if (AppUtils.isBlank(baseUrl)) {
            url = "https://school-portal.example";
        } else {
            url = "https://" + baseUrl;
        }

        url = url + "/api/AcessoMovel/SolicitarNovaSenha";

        // The token argument is null, and baseUrl is passed as given, blank or not.
        AuthenticatedJsonRequest req = new AuthenticatedJsonRequest(Request.Method.POST,
                url, baseUrl, null, request, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any exception from parsing, checked or not, goes to errorCallback.
                            callback.onResponse(LoginParser.parseNewPasswordResponse(response));
                        } catch (JSONException e) {
                            errorCallback.onError(e);
                        } catch (Exception e) {
                            errorCallback.onError(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError result) {
                errorCallback.onError(result);
            }
        });

        // The inherited onDestroy disposes the base subscription set, and getSubscriptions creates
        // a new one on next use.
        this.onDestroy();
        // high priority
        requestQueue.addRequestWithListener(req, "REQUEST_PASSWORD", Request.Priority.IMMEDIATE);
    }

}
