/*
 * Sends the feed endpoints as authenticated Volley POSTs. Each public method builds a JSON body
 * holding the user's token, then the private post sends it under a tag for that kind of call,
 * parses the answer with Gson and hands it to dispatchResult. The tags let cancel() drop page and
 * entry loads, and the Disposable from requestFeed drop searches, without touching the other
 * kinds. When a body cannot be built, the error goes to the callback and nothing is sent.
 */
package services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiResponse;
import app.data.remote.BaseRepository;
import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import callbacks.ResultCallback;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import models.DataResponse;
import models.FeedListResponse;
import models.ListHolder;

/**
 * The school server's feed calls: a page of the feed, one entry, the feed search and the user's
 * interactions with an entry (like, mark, archive). Requests go through RequestManager, which
 * sends them to the selected user's school.
 */
public class FeedService extends BaseRepository {

    /**
     * post appends these paths to a fixed base address, so each must start with a slash.
     */
    public static final String PATH_FEED = "/api/comunicacao/recuperar-mensagens/v1";
    public static final String PATH_ENTRY = "/api/comunicacao/recuperar-mensagem/v1";
    public static final String PATH_SEARCH = "/api/comunicacao/pesquisar-mensagens/v1";
    public static final String PATH_INTERACTION = "/api/comunicacao/interacao-mensagem/v1";

    /** Interactions the server records (see sendInteraction). */
    public static final String ACTION_LIKE = "CURTIR";
    public static final String ACTION_MARK = "MARCAR";
    public static final String ACTION_FILE = "ARQUIVAR";
    public static final String ACTION_READ = "LER";

    /**
     * Tags group pending requests so cancelAll can target one kind; nothing in this class cancels
     * interactions.
     */
    private static final String TAG_FEED = "REQUEST_FEED";
    private static final String TAG_ENTRY = "REQUEST_FEED_ENTRY";
    private static final String TAG_SEARCH = "REQUEST_FEED_SEARCH";
    private static final String TAG_INTERACTION = "REQUEST_FEED_INTERACTION";

    private final RequestManager requestManager;
    /**
     * One Gson instance both builds the search body and parses every answer.
     */
    private final Gson gson = new Gson();

    public FeedService(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * Convenience constructor that takes the shared RequestManager for the context.
     */
    public FeedService(Context context) {
        this(RequestManager.getInstance(context));
    }

    /**
     * Searches the feed; the answer holds the summaries of the matching entries. Disposing the
     * result cancels the search.
     */
    public Disposable requestFeed(User user, ListHolder request, ResultCallback<FeedListResponse> callback) {
        // The token is set on the caller's own request object, so the holder keeps it after the
        // call.
        request.setToken(user.getToken());
        JSONObject body;
        try {
            // Gson writes the holder as JSON text and org.json reads it back, so the body carries
            // exactly the fields Gson serializes. On a parse failure the error is reported and an
            // already-disposed Disposable is returned, since nothing is pending.
            body = new JSONObject(gson.toJson(request));
        } catch (JSONException e) {
            callback.onError(e);
            return Disposables.disposed();
        }
        post(PATH_SEARCH, body, TAG_SEARCH, FeedListResponse.class, callback);
        // Disposing cancels every request with the search tag, not only this one, so an older
        // search still running is dropped too.
        return Disposables.fromAction(() -> requestManager.cancelAll(TAG_SEARCH));
    }

    /**
     * One page of the feed (page 1 is the newest), for one student or, with studentId null, for
     * all the user's students.
     */
    public void loadFeed(User user, String studentId, int page, ResultCallback<DataResponse> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", user.getToken());
            // org.json's put with a null value removes the key, so with studentId null the body
            // has no idAluno at all.
            body.put("idAluno", studentId);
            body.put("pagina", page);
        } catch (JSONException e) {
            callback.onError(e);
            return;
        }
        post(PATH_FEED, body, TAG_FEED, DataResponse.class, callback);
    }

    /** The full entry with this id; the answer's data holds it as its only element. */
    public void getFeedEntry(User user, Integer id, ResultCallback<DataResponse> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", user.getToken());
            // A null id likewise leaves the id key out of the body.
            body.put("id", id);
        } catch (JSONException e) {
            callback.onError(e);
            return;
        }
        post(PATH_ENTRY, body, TAG_ENTRY, DataResponse.class, callback);
    }

    /** Records an interaction (one of the ACTION_* values) with the entry, switched on or off. */
    public void sendInteraction(User user, Integer id, String action, boolean value,
                                ResultCallback<ApiResponse> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", user.getToken());
            body.put("id", id);
            body.put("acao", action);
            // true switches the action on and false switches it off; for example, ACTION_LIKE with
            // false undoes a like.
            body.put("valor", value);
        } catch (JSONException e) {
            callback.onError(e);
            return;
        }
        post(PATH_INTERACTION, body, TAG_INTERACTION, ApiResponse.class, callback);
    }

    /** Cancels the pending page and entry requests. */
    public void cancel() {
        // Searches and interactions are not cancelled here; a search is stopped through its
        // Disposable.
        requestManager.cancelAll(TAG_FEED);
        requestManager.cancelAll(TAG_ENTRY);
    }

    private <T extends ApiResponse> void post(String path, JSONObject body, String tag, final Class<T> type,
                                              final ResultCallback<T> callback) {
        // The full URL is the fixed base address followed by the path. AuthenticatedJsonRequest
        // gets the body and both listeners.
        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST,
                "https://school.example" + path, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        T result;
                        try {
                            // Gson reads the org.json answer through its text form. A malformed
                            // answer throws a RuntimeException such as JsonSyntaxException, which
                            // goes to onError instead of escaping the listener.
                            result = gson.fromJson(response.toString(), type);
                        } catch (RuntimeException e) {
                            callback.onError(e);
                            return;
                        }
                        // Parsed results go through BaseRepository's dispatchResult instead of
                        // straight to onSuccess, so its handling applies to every endpoint here.
                        dispatchResult(result, callback);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport and HTTP failures reach the callback as the VolleyError
                        // itself.
                        callback.onError(error);
                    }
                });
        // The request is queued under its tag, so cancelAll with that tag can drop it.
        requestManager.addRequest(request, tag);
    }
}
