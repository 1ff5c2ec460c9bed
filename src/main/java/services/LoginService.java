/*
 * Wraps the Retrofit access API for the sign-in screens. Every public call builds a map body and
 * passes the Call to enqueue, which tracks it in running and turns the answer into a success or an
 * ApiException. A helper callback (signedIn, savedUser or contexts) then reshapes the
 * AccessResponse. Sign-ins end in saveUser, which stores the user in SessionCache and reports
 * success only after the store completes, with every outcome posted through mainHandler. The
 * running list is shared with cancel(), and finish() removes each call and drops the answers of
 * cancelled ones.
 */
package services;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.SessionCache;
import auth.AuthResult;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.contextProfile.ContextProfile;
import callbacks.ResultCallback;
import errors.ApiException;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import storage.Callback;

/**
 * The access calls of the sign-in screens. Answers are delivered on the main thread; a signed-in
 * user is stored as the selected account before the caller hears of the success. cancel() drops
 * every call still running, and their callbacks are not called.
 */
public class LoginService {

    private final AccessApi api;
    private final SessionCache session;
    /**
     * The handler is bound to the main looper at construction, so every callback posted through it
     * runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and changed only inside synchronized blocks, because enqueue, cancel and finish can be
     * reached from different threads.
     */
    private final List<Call<?>> running = new ArrayList<>();

    public LoginService(Retrofit retrofit, SessionCache session) {
        // AccessApi is created once from the given Retrofit, whose base address and interceptors
        // decide the host.
        this.api = retrofit.create(AccessApi.class);
        this.session = session;
    }

    /**
     * Signs in with a login and password at the default pre-login server.
     */
    public void authenticate(String accountName, String password, final ResultCallback<AuthResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("login", accountName);
        body.put("senha", password);
        // signedIn saves the returned user, then wraps it in an AuthResult together with its
        // token.
        enqueue(api.login(body), signedIn(callback));
    }

    /**
     * Anonymous sign-in at the given server.
     */
    public void loginWithUrl(String serverUrl, final ResultCallback<AuthResult> callback) {
        Map<String, Object> body = new HashMap<>();
        // The body holds no login or password, only the anonymous flag and the server address that
        // the interceptor uses as the host.
        body.put("anonimo", true);
        body.put("customBaseURL", serverUrl);
        enqueue(api.login(body), signedIn(callback));
    }

    /**
     * Signs in with a token issued by a sign-in provider (the OpenID return link).
     */
    public void loginWithToken(String token, final ResultCallback<AuthResult> callback) {
        // The user returned by userInfo goes through the same save-then-report path as a password
        // sign-in.
        enqueue(api.userInfo(token), signedIn(callback));
    }

    /**
     * The school contexts the login belongs to.
     */
    public void listContexts(String login, String customBaseUrl, final ResultCallback<List<ContextProfile>> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("login", login);
        body.put("customBaseURL", customBaseUrl);
        // contexts() turns a missing list into an empty one, so the caller never receives null.
        enqueue(api.listContexts(body), contexts(callback));
    }

    /**
     * The school contexts that know the e-mail, for password recovery.
     */
    public void recoveryContexts(String email, String customBaseUrl, final ResultCallback<List<ContextProfile>> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("customBaseURL", customBaseUrl);
        enqueue(api.recoveryContexts(body), contexts(callback));
    }

    /**
     * Signs in to one context. The user comes back unsaved when the server asks for a password
     * change first (User.getForceChangePassword); else it is stored as the selected account.
     */
    public void login(String contextUrl, String login, String password, String pushToken, String customBaseUrl,
                      final ResultCallback<User> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("login", login);
        body.put("senha", password);
        body.put("tokenPush", pushToken);
        body.put("customBaseURL", customBaseUrl);
        body.put("urlContexto", contextUrl);
        enqueue(api.login(body), new ResultCallback<AccessResponse>() {
            @Override
            public void onSuccess(AccessResponse result) {
                User user = result.user;
                // Boolean.TRUE.equals treats a null flag as false. A null user falls through to
                // saveUser, which reports an ApiException.
                if (user != null && Boolean.TRUE.equals(user.getForceChangePassword())) {
                    // The user is returned unsaved; changeFirstPassword later stores the user that
                    // the server sends back.
                    callback.onSuccess(user);
                } else {
                    saveUser(user, callback);
                }
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Sets the first password of a user the server made change it; the user signed in with it is
     * stored as the selected account.
     */
    public void changeFirstPassword(String pushToken, String customBaseUrl, String oldPassword, String newPassword,
                                    String username, String userBaseUrl, final ResultCallback<User> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("login", username);
        body.put("senhaAtual", oldPassword);
        body.put("novaSenha", newPassword);
        body.put("tokenPush", pushToken);
        body.put("customBaseURL", customBaseUrl);
        body.put("urlContexto", userBaseUrl);
        // savedUser stores the user returned by the server after the change, not any user object
        // the caller holds.
        enqueue(api.changeFirstPassword(body), savedUser(callback));
    }

    /**
     * Asks the server to send a sign-in code by SMS; the answer holds the seconds to wait before
     * another code may be asked for.
     */
    public void sendSmsCode(String areaCode, String phone, String pushToken, final ResultCallback<AccessResponse> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("codigoArea", areaCode);
        body.put("telefone", phone);
        body.put("tokenPush", pushToken);
        // The raw AccessResponse is passed through so the caller can read resendSeconds itself; a
        // status other than OK still arrives as an ApiException.
        enqueue(api.sendPhoneCode(body), callback);
    }

    /**
     * Signs in with the code the server sent by SMS.
     */
    public void loginWithSmsCode(String areaCode, String phone, String code, String pushToken, final ResultCallback<User> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("codigoArea", areaCode);
        body.put("telefone", phone);
        body.put("codigo", code);
        body.put("tokenPush", pushToken);
        enqueue(api.loginWithPhone(body), savedUser(callback));
    }

    /**
     * Stores the user as the selected account, then reports it.
     */
    public void saveUser(final User user, final ResultCallback<User> callback) {
        // A missing user becomes an ApiException with no message. It is reported without going
        // through mainHandler, so it runs on the calling thread.
        if (user == null) {
            callback.onError(new ApiException("", null, null));
            return;
        }
        // Both outcomes of selectUser are posted to mainHandler, so the caller hears of success
        // only after the store has finished.
        session.selectUser(user, new Callback() {
            @Override
            public void onSuccess() {
                mainHandler.post(() -> callback.onSuccess(user));
            }

            @Override
            public void onError(Throwable e) {
                // A Throwable that is not an Exception, such as an Error, is wrapped so
                // ResultCallback still receives an Exception.
                mainHandler.post(() -> callback.onError(e instanceof Exception ? (Exception) e : new Exception(e)));
            }
        });
    }

    /**
     * Cancels every tracked call and empties the list. An answer that had already passed finish()
     * and been posted to mainHandler still reaches its callback, as does a saveUser already under
     * way.
     */
    public void cancel() {
        synchronized (running) {
            for (Call<?> call : running) {
                call.cancel();
            }
            running.clear();
        }
    }

    private ResultCallback<AccessResponse> savedUser(final ResultCallback<User> callback) {
        return new ResultCallback<AccessResponse>() {
            @Override
            public void onSuccess(AccessResponse result) {
                saveUser(result.user, callback);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        };
    }

    private ResultCallback<AccessResponse> signedIn(final ResultCallback<AuthResult> callback) {
        return new ResultCallback<AccessResponse>() {
            @Override
            public void onSuccess(AccessResponse result) {
                saveUser(result.user, new ResultCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // user is not null here, because saveUser reports a null user as an error.
                        callback.onSuccess(new AuthResult(true, user.getToken(), user));
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }
                });
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        };
    }

    private ResultCallback<AccessResponse> contexts(final ResultCallback<List<ContextProfile>> callback) {
        return new ResultCallback<AccessResponse>() {
            @Override
            public void onSuccess(AccessResponse result) {
                // A null contexts list becomes an empty one.
                callback.onSuccess(result.contexts != null ? result.contexts : new ArrayList<ContextProfile>());
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        };
    }

    /**
     * Runs the call; a status other than OK becomes an ApiException with the server's status and
     * message, a failed transport the IOException itself.
     */
    private void enqueue(final Call<AccessResponse> call, final ResultCallback<AccessResponse> callback) {
        // The call is tracked before it is enqueued, so cancel() can reach it even before any
        // answer arrives.
        synchronized (running) {
            running.add(call);
        }
        call.enqueue(new retrofit2.Callback<AccessResponse>() {
            @Override
            public void onResponse(Call<AccessResponse> c, Response<AccessResponse> response) {
                // finish runs first on every outcome, so a call never stays in running; a
                // cancelled call returns here without any callback.
                if (!finish(call)) {
                    return;
                }
                final AccessResponse body = response.body();
                // Success needs three things: an HTTP 2xx code, a parsed body and status OK. A 200
                // answer with any other status puts the body's status and message into the
                // ApiException.
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    mainHandler.post(() -> callback.onSuccess(body));
                } else {
                    final ApiException error = body != null
                            ? new ApiException(body.status, body.message, null)
                            : new ApiException(String.valueOf(response.code()), null, null);
                    mainHandler.post(() -> callback.onError(error));
                }
            }

            @Override
            public void onFailure(Call<AccessResponse> c, Throwable t) {
                if (!finish(call)) {
                    return;
                }
                // Retrofit hands over a Throwable; one that is not an Exception is wrapped in an
                // IOException so the callback still gets an Exception.
                final Exception error = t instanceof Exception ? (Exception) t : new IOException(t);
                mainHandler.post(() -> callback.onError(error));
            }
        });
    }

    /**
     * False when the call was cancelled, so its answer must be dropped.
     */
    private boolean finish(Call<?> call) {
        synchronized (running) {
            // The call is removed under the lock, because cancel() may be iterating the list.
            // isCanceled is read afterwards, so a call cancelled just before its answer arrives is
            // dropped.
            running.remove(call);
        }
        return !call.isCanceled();
    }
}
