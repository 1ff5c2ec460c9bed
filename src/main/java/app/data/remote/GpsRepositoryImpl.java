/*
 * Backs the GPS arrival feature, which has three parts. The tracker posts the user's position with
 * the picked entrances. The gate reads entrance queues, and the permission calls create, list and
 * revoke authorizations tied to a student id. Every call goes through post, which adds the token,
 * sends with Volley, checks the status with Gson and hands the raw answer to a small lambda that
 * maps it to the caller's type. Tracking state lives in the fields. startTracking resets and fills
 * them, and each sendLocation rebuilds its request from them, so startTracking has to come first
 * in a session.
 */
package app.data.remote;

import android.location.Location;
import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.ApiResponse;
import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import callbacks.ErrorCallback;
import callbacks.GpsResultListener;
import callbacks.ResultCallback;
import entities.UserEntrance;
import errors.ApiException;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import loading.DataLoader;
import result.PersonSearchResult;
import repository.GpsRepository;
import tracking.CancelNotificationsRequest;
import tracking.EntranceResponse;
import tracking.GpsRequest;
import tracking.GpsResponse;
import tracking.GpsResult;

/**
 * GpsRepository over the app's Volley queue. Every call is a POST of a JSON body carrying the
 * user's token to apiPath + "/...". The tracking session (picks, notices, finish message) is kept
 * in memory.
 */
public class GpsRepositoryImpl extends BaseRepository implements GpsRepository {

    private static final String HOST = "https://school-portal.example";
    /**
     * Shared by sendAction and loadEntrances, so release cancels both kinds of pending call
     * together.
     */
    private static final String TAG_GATE = "GPS_GATE";

    private final RequestManager requestManager;
    private final SessionCache sessionCache;
    private final Object serviceFactory;
    private final String apiPath;
    private final Gson gson = new Gson();

    /**
     * The session's latest notices. They are replaced only by an answer that brings at least one
     * notice, by saveNotifications, or by the clears.
     */
    private final List<GpsNotification> notifications = new ArrayList<>();
    /**
     * Entrances picked for this session, keyed by id. getEntrances returns this same object, so
     * callers see later changes and can make their own.
     */
    private final SparseArray<Entrance> entrances = new SparseArray<>();
    /**
     * Sent with every tracking request. buildRequest copies this list, so a request that is
     * already built is unaffected by later clears.
     */
    private final List<Integer> trackedEntranceIds = new ArrayList<>();
    private final List<String> trackedClientIds = new ArrayList<>();
    private String modal;
    private boolean arrived;
    private Float lastDistance;
    /**
     * -1 means no finish message has been set; startTracking resets it to that.
     */
    private int finishMessage = -1;

    public GpsRepositoryImpl(RequestManager requestManager, SessionCache sessionCache, Object serviceFactory, String apiPath) {
        this.requestManager = requestManager;
        this.sessionCache = sessionCache;
        this.serviceFactory = serviceFactory;
        this.apiPath = apiPath;
    }

    /**
     * Like a listener but allowed to throw, so a mapping failure inside the lambdas reaches
     * errorCallback through post's catch.
     */
    private interface JsonListener {
        void onJson(JsonObject json) throws Exception;
    }

    /**
     * A null user falls back to the session cache's selected user. When both are null the token is
     * null, and post sends the body without one.
     */
    private String tokenOf(User user) {
        if (user == null) {
            user = sessionCache.getSelectedUser();
        }
        return user == null ? null : user.getToken();
    }

    /**
     * Posts body (plus "token") to path; an answer whose status is an error becomes an
     * ApiException.
     */
    private void post(String path, User user, JsonObject body, String tag, final JsonListener listener, final ErrorCallback errorCallback) {
        JSONObject json;
        try {
            // The token is added to the caller's own body object, not to a copy.
            JsonObject payload = body == null ? new JsonObject() : body;
            String token = tokenOf(user);
            if (token != null) {
                payload.addProperty("token", token);
            }
            // The Gson tree is converted to org.json through its text because the request takes a
            // JSONObject.
            json = new JSONObject(payload.toString());
        } catch (JSONException e) {
            errorCallback.onError(e);
            return;
        }
        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST, HOST + apiPath + path, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JsonObject answer = gson.fromJson(response.toString(), JsonObject.class);
                            // The answer is read twice: once as ApiResponse for the status, and
                            // whole for the listener, so each call can map it to its own type.
                            ApiResponse status = gson.fromJson(answer, ApiResponse.class);
                            if (status.hasErrors()) {
                                errorCallback.onError(buildError(status));
                            } else {
                                listener.onJson(answer);
                            }
                        } catch (Exception e) {
                            errorCallback.onError(e);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorCallback.onError(error);
                    }
                });
        // With no tag, the path itself is the tag, for example "/iniciar".
        requestManager.addRequest(request, tag == null ? path : tag);
    }

    /**
     * Wraps a ResultCallback as an ErrorCallback so post can report failures for calls that take a
     * single callback.
     */
    private <T> ErrorCallback errorOf(final ResultCallback<T> callback) {
        return new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        };
    }

    /**
     * The distance always updates. The notices change only when the answer brings at least one, so
     * an empty list keeps the previous notices.
     */
    private void rememberSession(GpsResult result) {
        lastDistance = result.getDistance();
        if (result.getNotifications().size() > 0) {
            notifications.clear();
            notifications.addAll(result.getNotifications());
        }
    }

    /**
     * A null location sends null latitude and longitude. The id lists are copies of the tracked
     * lists at this moment.
     */
    private GpsRequest buildRequest(Location location) {
        return new GpsRequest(location == null ? null : location.getLatitude(),
                location == null ? null : location.getLongitude(),
                new ArrayList<>(trackedEntranceIds), new ArrayList<>(trackedClientIds), modal, arrived);
    }

    // Tracker

    @Override
    public void loadUserEntrances(User user, final ResultCallback<EntranceResponse> callback) {
        // With a null body, only the token is sent.
        post("/recuperar-portarias", user, null, null, json -> {
            EntranceResponse response = gson.fromJson(json, EntranceResponse.class);
            callback.onSuccess(response);
        }, errorOf(callback));
    }

    @Override
    public void startTracking(User user, Location location, List<UserEntrance> picks, String modal, boolean arrived,
                              final GpsResultListener<GpsRequest, GpsResult> listener, ErrorCallback errorCallback) {
        // Resets the whole session before filling it again, so nothing from an earlier session
        // carries over, whatever the post's outcome.
        trackedEntranceIds.clear();
        trackedClientIds.clear();
        entrances.clear();
        notifications.clear();
        finishMessage = -1;
        lastDistance = null;
        if (picks != null) {
            for (UserEntrance pick : picks) {
                Entrance entrance = pick.getEntrance();
                // A pick with no entrance or no entrance id adds nothing to the entrances.
                // Repeated entrance ids are kept once, so two picks at entrance 4 give [4].
                if (entrance != null && entrance.getId() != null) {
                    entrances.put(entrance.getId(), entrance);
                    if (!trackedEntranceIds.contains(entrance.getId())) {
                        trackedEntranceIds.add(entrance.getId());
                    }
                }
                // Client ids are added only for EntranceClient picks, and without a duplicate
                // check.
                if (pick instanceof EntranceClient && ((EntranceClient) pick).getId() != null) {
                    trackedClientIds.add(((EntranceClient) pick).getId());
                }
            }
        }
        this.modal = modal;
        this.arrived = arrived;
        // Built after modal and arrived are set, because buildRequest reads those fields.
        final GpsRequest request = buildRequest(location);
        post("/iniciar", user, gson.toJsonTree(request).getAsJsonObject(), null, json -> {
            GpsResult result = gson.fromJson(json, GpsResult.class);
            // Clearing first means an answer with no notices leaves the list empty after a start,
            // instead of keeping older notices as rememberSession alone would.
            notifications.clear();
            rememberSession(result);
            // The listener receives the request that was sent together with the answer.
            listener.onGpsResult(request, result);
        }, errorCallback);
    }

    @Override
    public void sendLocation(User user, Location location, final GpsResultListener<GpsRequest, GpsResult> listener, ErrorCallback errorCallback) {
        // Uses the session fields set by startTracking. Only the distance is taken from the
        // answer; the stored notices stay as they were.
        final GpsRequest request = buildRequest(location);
        post("/atualizar-posicao", user, gson.toJsonTree(request).getAsJsonObject(), null, json -> {
            GpsResult result = gson.fromJson(json, GpsResult.class);
            lastDistance = result.getDistance();
            listener.onGpsResult(request, result);
        }, errorCallback);
    }

    @Override
    public List<GpsNotification> getNotifications() {
        // Returns a copy, so callers cannot change the stored notices through it.
        return new ArrayList<>(notifications);
    }

    @Override
    public void saveNotifications(List<GpsNotification> notifications) {
        // A null list leaves the stored notices empty.
        this.notifications.clear();
        if (notifications != null) {
            this.notifications.addAll(notifications);
        }
    }

    @Override
    public void clearNotifications() {
        notifications.clear();
    }

    @Override
    public SparseArray<Entrance> getEntrances() {
        return entrances;
    }

    @Override
    public void clearEntrances() {
        // Also empties the tracked id lists, so the next sendLocation sends no entrances and no
        // clients.
        entrances.clear();
        trackedEntranceIds.clear();
        trackedClientIds.clear();
    }

    @Override
    public Float getLastDistance() {
        return lastDistance;
    }

    @Override
    public void setFinishMessage(int messageRes) {
        this.finishMessage = messageRes;
    }

    @Override
    public void cancelNotifications(CancelNotificationsRequest request, final ResultCallback<GpsResponse> callback) {
        // Sent without a user, so the token comes from the session cache's selected user.
        post("/enviar-notificacao", null, gson.toJsonTree(request).getAsJsonObject(), null,
                json -> callback.onSuccess(gson.fromJson(json, GpsResponse.class)), errorOf(callback));
    }

    @Override
    public void sendAction(User user, GpsNotification notification, String action, final ResultCallback<GpsResponse> callback) {
        // Sends one notice per call, wrapped in the same request type cancelNotifications uses,
        // together with the given action.
        List<Integer> ids = new ArrayList<>();
        ids.add(notification.getId());
        CancelNotificationsRequest request = new CancelNotificationsRequest(ids, action);
        // Tagged TAG_GATE, so release cancels it too.
        post("/enviar-notificacao", user, gson.toJsonTree(request).getAsJsonObject(), TAG_GATE,
                json -> callback.onSuccess(gson.fromJson(json, GpsResponse.class)), errorOf(callback));
    }

    // Gate

    @Override
    public void loadEntrances(User user, List<Entrance> entrances, String timestamp,
                              final DataLoader.LoadCallback<EntranceResponse> callback, ErrorCallback errorCallback) {
        // The ids come from the entrances passed in, not from the tracked session. A null list
        // sends an empty "idsEntradas" array, and "timestamp" is sent only when it is set.
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        if (entrances != null) {
            for (Entrance entrance : entrances) {
                ids.add(entrance.getId());
            }
        }
        body.add("idsEntradas", ids);
        if (timestamp != null) {
            body.addProperty("timestamp", timestamp);
        }
        post("/recuperar-filas", user, body, TAG_GATE,
                json -> callback.onLoadFinished(gson.fromJson(json, EntranceResponse.class)), errorCallback);
    }

    @Override
    public void release() {
        // Cancels only calls tagged TAG_GATE; tracker and permission calls carry on.
        requestManager.cancelAll(TAG_GATE);
    }

    // Permissions

    @Override
    public void loadPermissions(User user, final ResultCallback<List<GpsUserPermission>> callback) {
        post("/autorizacoes", user, null, null, json -> {
            // A missing "autorizacoes" gives an empty list.
            JsonElement list = json.get("autorizacoes");
            List<GpsUserPermission> permissions = list == null ? new ArrayList<GpsUserPermission>()
                    : gson.<List<GpsUserPermission>>fromJson(list, new TypeToken<List<GpsUserPermission>>() {
            }.getType());
            callback.onSuccess(permissions);
        }, errorOf(callback));
    }

    @Override
    public void searchByDocument(String documentNumber, final ResultCallback<PersonSearchResult> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("cpf", documentNumber);
        post("/buscar-pessoa", null, body, null, json -> {
            PersonSearchResult result = gson.fromJson(json, PersonSearchResult.class);
            // An answer with no person goes to onError as an ApiException with status "404", not
            // to onSuccess.
            if (result.person == null) {
                callback.onError(new ApiException("404", null, null));
            } else {
                callback.onSuccess(result);
            }
        }, errorOf(callback));
    }

    @Override
    public Disposable revokePermission(Integer permissionId, final ResultCallback<ApiResponse> callback) {
        // Each permission id gets its own tag, so the Disposable cancels only this revoke; id 12
        // gives "GPS_REVOKE_12".
        final String tag = "GPS_REVOKE_" + permissionId;
        JsonObject body = new JsonObject();
        body.addProperty("idAutorizacao", permissionId);
        post("/revogar-autorizacao", null, body, tag,
                json -> callback.onSuccess(gson.fromJson(json, ApiResponse.class)), errorOf(callback));
        // Disposing after the answer has arrived finds nothing left to cancel.
        return Disposables.fromAction(() -> requestManager.cancelAll(tag));
    }

    @Override
    public void createPermission(User user, String documentNumber, String name, String studentId, boolean permanent,
                                 final ResultCallback<ApiResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("cpf", documentNumber);
        body.addProperty("nome", name);
        body.addProperty("idAluno", studentId);
        // The boolean becomes one of the two type strings sent in "tipo".
        body.addProperty("tipo", permanent ? "PERMANENTE" : "TEMPORARIA");
        post("/criar-autorizacao", user, body, null,
                json -> callback.onSuccess(gson.fromJson(json, ApiResponse.class)), errorOf(callback));
    }

    @Override
    public void updateModal(User user, List<GpsNotification> notifications, String modal, final ResultCallback<GpsResponse> callback) {
        List<Integer> ids = new ArrayList<>();
        // The notifications list must not be null.
        for (GpsNotification notification : notifications) {
            ids.add(notification.getId());
        }
        JsonObject body = gson.toJsonTree(new CancelNotificationsRequest(ids, "ALTERAR_MODAL")).getAsJsonObject();
        body.addProperty("modal", modal);
        // The session modal changes only when a modal is given, the list passed in is not empty,
        // and notices are stored. It is set before the post, whatever the answer turns out to be.
        if (modal != null && !notifications.isEmpty() && this.notifications.size() > 0) {
            this.modal = modal;
        }
        post("/enviar-notificacao", user, body, null,
                json -> callback.onSuccess(gson.fromJson(json, GpsResponse.class)), errorOf(callback));
    }
}
