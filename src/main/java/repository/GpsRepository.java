/*
 * Contract for the arrival-tracking server calls and the tracking state that the tracker screen
 * and the background services share. The family side loads its entrances, starts a session and
 * sends positions, and the session's notices, picked entrances, last distance and finish message
 * are read back through the getters. Gate staff load entrance queues, passing back each answer's
 * timestamp, and cancel them with release. Pick-up permissions are loaded, looked up by document,
 * created and revoked. Because the state lives in the implementation, all callers must use the
 * same instance for it to be shared.
 */
package repository;

import android.location.Location;
import android.util.SparseArray;

import java.util.List;

import api.ApiResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import callbacks.ErrorCallback;
import callbacks.GpsResultListener;
import callbacks.ResultCallback;
import entities.UserEntrance;
import io.reactivex.disposables.Disposable;
import loading.DataLoader;
import result.PersonSearchResult;
import tracking.CancelNotificationsRequest;
import tracking.EntranceResponse;
import tracking.GpsRequest;
import tracking.GpsResponse;
import tracking.GpsResult;

/**
 * The "I'm arriving" server calls and the tracking session shared by the tracker screen and the
 * background services (must be one instance per app): the picked entrances, the open notices and
 * the message of the last finish.
 */
public interface GpsRepository {

    // Tracker (family side)

    /** The user's entrances, students at entrances and own open notices. */
    void loadUserEntrances(User user, ResultCallback<EntranceResponse> callback);

    /** Starts a tracking session for the picks; the answer's notices are kept as the session's. */
    void startTracking(User user, Location location, List<UserEntrance> picks, String modal, boolean arrived,
                       GpsResultListener<GpsRequest, GpsResult> listener, ErrorCallback errorCallback);

    /** Sends one position of the running session. */
    void sendLocation(User user, Location location, GpsResultListener<GpsRequest, GpsResult> listener, ErrorCallback errorCallback);

    /**
     * The notices of the current session, as kept by startTracking or saveNotifications.
     */
    List<GpsNotification> getNotifications();

    /**
     * Stores the given notices as the session's.
     */
    void saveNotifications(List<GpsNotification> notifications);

    /**
     * Removes the notices kept for the session.
     */
    void clearNotifications();

    /**
     * The picked entrances, keyed by int in a SparseArray.
     */
    SparseArray<Entrance> getEntrances();

    /**
     * Removes the picked entrances.
     */
    void clearEntrances();

    /** Last distance reported by the server, in meters (null before the first answer). */
    Float getLastDistance();

    /**
     * Takes an int resource id for the message of the last finish.
     */
    void setFinishMessage(int messageRes);

    /**
     * Sends a cancel-notices request; the outcome arrives on callback.
     */
    void cancelNotifications(CancelNotificationsRequest request, ResultCallback<GpsResponse> callback);

    /** Applies a gate action ("LIBERAR", "ENCERRAR", "DESFAZER_...") to one notice. */
    void sendAction(User user, GpsNotification notification, String action, ResultCallback<GpsResponse> callback);

    // Gate staff

    /** The queues of the given entrances; timestamp is the one from the previous answer or null. */
    void loadEntrances(User user, List<Entrance> entrances, String timestamp,
                       DataLoader.LoadCallback<EntranceResponse> callback, ErrorCallback errorCallback);

    /** Cancels the pending gate requests. */
    void release();

    // Pick-up permissions

    void loadPermissions(User user, ResultCallback<List<GpsUserPermission>> callback);

    /**
     * Looks up a person by document number, with the result arriving on callback.
     */
    void searchByDocument(String documentNumber, ResultCallback<PersonSearchResult> callback);

    /**
     * Unlike the other calls, this one returns a Disposable, which the caller can dispose to drop
     * the pending call.
     */
    Disposable revokePermission(Integer permissionId, ResultCallback<ApiResponse> callback);

    /** Creates a permission for the person (documentNumber, name) to pick up the student. */
    void createPermission(User user, String documentNumber, String name, String studentId, boolean permanent,
                          ResultCallback<ApiResponse> callback);

    /** Changes how the sender of the notices is coming ("A_PE" / "CARRO"). */
    void updateModal(User user, List<GpsNotification> notifications, String modal, ResultCallback<GpsResponse> callback);
}
