/*
 * Drives SendPositionPresenter under Robolectric against a FakeRepository and a FakeView, so no
 * network or real screen is involved. Each test sets the repository outcome first, then calls
 * attach, then onLocationSettingsSatisfied, and reads back what the presenter pushed into the
 * view. The test expects that call to load the user's entrances and to report a TrackerState.
 * FakeRepository answers synchronously, so assertions can follow the presenter calls directly
 * without waiting.
 */
package tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.util.SparseArray;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiResponse;
import app.session.SessionCache;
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
import repository.GpsRepository;
import state.TrackerState;
import tracking.CancelNotificationsRequest;
import tracking.EntranceResponse;
import tracking.GpsRequest;
import tracking.GpsResponse;
import tracking.GpsResult;

/** The "I'm arriving" screen's states when there is nothing to pick and when loading fails. */
@RunWith(RobolectricTestRunner.class)
public class SendPositionPresenterTest {

    /**
     * Only loadUserEntrances produces a result. Every other member does nothing or returns a fixed
     * value, so presenter paths through them leave no trace the tests can check.
     */
    static class FakeRepository implements GpsRepository {
        String entrancesJson;
        Exception loadError;

        @Override public void loadUserEntrances(User user, ResultCallback<EntranceResponse> callback) {
            // loadError wins over entrancesJson. With neither set, Gson parses null to null and
            // onSuccess receives null. The callback fires before this method returns.
            if (loadError != null) callback.onError(loadError);
            else callback.onSuccess(new Gson().fromJson(entrancesJson, EntranceResponse.class));
        }
        @Override public void startTracking(User user, Location location, List<UserEntrance> picks, String modal, boolean arrived,
                                            GpsResultListener<GpsRequest, GpsResult> listener, ErrorCallback errorCallback) { }
        @Override public void cancelNotifications(CancelNotificationsRequest request, ResultCallback<GpsResponse> callback) { }
        /**
         * A new empty list on each call, so notifications passed to saveNotifications are never
         * read back.
         */
        @Override public List<GpsNotification> getNotifications() { return new ArrayList<>(); }
        @Override public void saveNotifications(List<GpsNotification> notifications) { }
        @Override public void clearNotifications() { }
        /**
         * Also empty on every call, so the presenter never sees stored entrances through this
         * getter.
         */
        @Override public SparseArray<Entrance> getEntrances() { return new SparseArray<>(); }
        @Override public void clearEntrances() { }
        /**
         * A fixed distance, whatever the user or location.
         */
        @Override public Float getLastDistance() { return 850f; }
        @Override public void setFinishMessage(int messageRes) { }
        @Override public void sendLocation(User user, Location location, GpsResultListener<GpsRequest, GpsResult> listener, ErrorCallback errorCallback) { }
        @Override public void sendAction(User user, GpsNotification notification, String action, ResultCallback<GpsResponse> callback) { }
        @Override public void loadEntrances(User user, List<Entrance> entrances, String timestamp, DataLoader.LoadCallback<EntranceResponse> callback, ErrorCallback errorCallback) { }
        @Override public void release() { }
        @Override public void loadPermissions(User user, ResultCallback<List<GpsUserPermission>> callback) { }
        @Override public void searchByDocument(String documentNumber, ResultCallback<PersonSearchResult> callback) { }
        /**
         * Returns null rather than a Disposable.
         */
        @Override public Disposable revokePermission(Integer permissionId, ResultCallback<ApiResponse> callback) { return null; }
        @Override public void createPermission(User user, String documentNumber, String name, String studentId, boolean permanent, ResultCallback<ApiResponse> callback) { }
        @Override public void updateModal(User user, List<GpsNotification> notifications, String modal, ResultCallback<GpsResponse> callback) { }
    }

    /**
     * Records only what the assertions need: the last state and whether the no-selectable error
     * was shown.
     */
    static class FakeView implements SendPositionView {
        TrackerState state;
        boolean noSelectable;
        /**
         * Each call overwrites the field, so only the final state survives. Any intermediate state
         * pushed before it is lost to the test.
         */
        @Override public void onStateChanged(TrackerState state) { this.state = state; }
        @Override public void checkLocationSettings() { }
        @Override public void showCurrentLocation(Location location) { }
        @Override public void showEntrances(List<Entrance> entrances) { }
        @Override public void showTrackerOptions() { }
        @Override public void showEntranceSelection(List<UserEntrance> currentUsersEntrances) { }
        /**
         * The flag is only ever set, never cleared. setUp builds a new view for each test, so it
         * starts false every time.
         */
        @Override public void showNoSelectableEntrancesError() { noSelectable = true; }
        @Override public void requestArrivalMessage() { }
        @Override public void sendArrivalMessage(String message) { }
        @Override public void openManageEntrances(List<Entrance> entrances) { }
        @Override public void openEditNotifications(List<GpsNotification> ongoingNotifications) { }
        @Override public void showChangeProfilePic() { }
        @Override public void showPermissionsList() { }
        @Override public void onConfirm() { }
        @Override public void onDecline() { }
    }

    private FakeRepository repository;
    private FakeView view;
    private SendPositionPresenter presenter;

    @Before
    public void setUp() {
        // Realm.init runs with the Robolectric application context before the repository, view and
        // presenter are built.
        Context context = RuntimeEnvironment.getApplication();
        io.realm.Realm.init(context);
        repository = new FakeRepository();
        view = new FakeView();
        // The presenter gets the fake repository plus the SessionCache instance returned by
        // getInstance for the test application context.
        presenter = new SendPositionPresenter(repository, SessionCache.getInstance(context));
    }

    @Test
    public void noPicksAndNoGateGiveNoEntrances() {
        // All three arrays are empty, so Gson builds an EntranceResponse with no entrances,
        // students or notifications.
        repository.entrancesJson = "{\"entradas\":[],\"alunos\":[],\"notificacoes\":[]}";
        // attach comes first so the presenter has a view to report to when the load completes.
        presenter.attach(view);
        presenter.onLocationSettingsSatisfied();
        // With nothing to pick and no entrance, the expected state is NoEntrances.
        assertTrue(view.state instanceof TrackerState.NoEntrances);
        // Asking to select entrances in that state should only show the no-selectable error, which
        // sets the flag.
        presenter.selectEntrances();
        assertTrue(view.noSelectable);
    }

    @Test
    public void loadErrorGivesFailure() {
        // entrancesJson stays null, so only the error path of loadUserEntrances runs.
        repository.loadError = new Exception("offline");
        presenter.attach(view);
        presenter.onLocationSettingsSatisfied();
        // The cast fails the test if the last state is not Failure. The message "offline" shows
        // the repository's own exception reached the view unchanged.
        assertEquals("offline", ((TrackerState.Failure) view.state).getException().getMessage());
    }
}
