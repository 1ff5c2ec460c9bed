/*
 * Drives EntrancesPresenter against two in-memory doubles and checks how its filters narrow the
 * notices it pushes to the view. FakeRepository answers every entrance load with the fixed QUEUE
 * JSON, and FakeView keeps the last UI state, grade list and grade title it receives. setUp builds
 * the presenter, gives it one entrance whose id matches the queue, attaches the view and loads
 * notifications, so the test starts from a Success state. The single test toggles the mode filter,
 * picks a grade, clears it and searches, reading the shown ids after each step; every step shares
 * the presenter's filter state, so their order matters.
 */
package contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.util.SparseArray;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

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
import state.EntrancesUiState;
import tracking.CancelNotificationsRequest;
import tracking.EntranceResponse;
import tracking.GpsRequest;
import tracking.GpsResponse;
import tracking.GpsResult;

/** The gate's list: the arrival-mode filter, the grade and the search narrow the notices shown. */
@RunWith(RobolectricTestRunner.class)
public class EntrancesPresenterTest {

    /**
     * One entrance (id 1) with three notices: ids 1 and 2 are in progress, id 3 is finished; their
     * modes are CARRO, A_PE, CARRO and two of them share one grade. The test never sees id 3, even
     * with every filter off, so the list as checked holds only notices 1 and 2.
     */
    private static final String QUEUE = "{\"timestamp\":\"t1\",\"entradas\":[{\"id\":1,\"nome\":\"Portaria\","
            + "\"podeGerenciar\":true,\"notificacoes\":["
            + "{\"id\":1,\"idEntrada\":1,\"status\":\"EM_ANDAMENTO\",\"modal\":\"CARRO\",\"aluno\":{\"id\":\"A1\",\"nome\":\"Lucas\",\"nomeSerie\":\"5º Ano\"}},"
            + "{\"id\":2,\"idEntrada\":1,\"status\":\"EM_ANDAMENTO\",\"modal\":\"A_PE\",\"aluno\":{\"id\":\"A2\",\"nome\":\"Marina\",\"nomeSerie\":\"2º Ano\"}},"
            + "{\"id\":3,\"idEntrada\":1,\"status\":\"FINALIZADO\",\"modal\":\"CARRO\",\"aluno\":{\"id\":\"A3\",\"nome\":\"Pedro\",\"nomeSerie\":\"5º Ano\"}}]}]}";

    /**
     * Only loadEntrances and loadPermissions call back. Every other method does nothing or returns
     * an empty value or null, so any presenter path that depends on them sees no data.
     */
    static class FakeRepository implements GpsRepository {
        @Override public void loadEntrances(User user, List<Entrance> entrances, String timestamp,
                                            DataLoader.LoadCallback<EntranceResponse> callback, ErrorCallback errorCallback) {
            // Answers synchronously and ignores the user, entrances and timestamp it is given, so
            // the queued notices have reached the presenter before loadNotifications in setUp
            // returns.
            callback.onLoadFinished(new Gson().fromJson(QUEUE, EntranceResponse.class));
        }
        @Override public void sendAction(User user, GpsNotification notification, String action, ResultCallback<GpsResponse> callback) { }
        /**
         * An empty permission list, so the permission path finishes without adding anything.
         */
        @Override public void loadPermissions(User user, ResultCallback<List<GpsUserPermission>> callback) {
            callback.onSuccess(new ArrayList<GpsUserPermission>());
        }
        @Override public void loadUserEntrances(User user, ResultCallback<EntranceResponse> callback) { }
        @Override public void startTracking(User user, Location location, List<UserEntrance> picks, String modal, boolean arrived,
                                            GpsResultListener<GpsRequest, GpsResult> listener, ErrorCallback errorCallback) { }
        @Override public void sendLocation(User user, Location location, GpsResultListener<GpsRequest, GpsResult> listener, ErrorCallback errorCallback) { }
        @Override public List<GpsNotification> getNotifications() { return new ArrayList<>(); }
        @Override public void saveNotifications(List<GpsNotification> notifications) { }
        @Override public void clearNotifications() { }
        @Override public SparseArray<Entrance> getEntrances() { return new SparseArray<>(); }
        @Override public void clearEntrances() { }
        @Override public Float getLastDistance() { return null; }
        @Override public void setFinishMessage(int messageRes) { }
        @Override public void cancelNotifications(CancelNotificationsRequest request, ResultCallback<GpsResponse> callback) { }
        @Override public void release() { }
        @Override public void searchByDocument(String documentNumber, ResultCallback<PersonSearchResult> callback) { }
        @Override public Disposable revokePermission(Integer permissionId, ResultCallback<ApiResponse> callback) { return null; }
        @Override public void createPermission(User user, String documentNumber, String name, String studentId, boolean permanent, ResultCallback<ApiResponse> callback) { }
        @Override public void updateModal(User user, List<GpsNotification> notifications, String modal, ResultCallback<GpsResponse> callback) { }
    }

    /**
     * Records only what the test reads; the other view callbacks are ignored.
     */
    static class FakeView implements EntrancesView {
        EntrancesUiState state;
        List<String> grades;
        String gradeTitle;
        @Override public void onStateChanged(EntrancesUiState uiState) { state = uiState; }
        @Override public void onNotificationsChanged() { }
        @Override public void onLoadingChanged(Boolean isLoading) { }
        @Override public void setPermissions(List<GpsUserPermission> permissions) { }
        /**
         * Stores an empty title when the presenter hides the grade selection, so a hidden
         * selection can be told apart from a visible one.
         */
        @Override public void setGradeSelection(Boolean isVisible, String title) { gradeTitle = isVisible ? title : ""; }
        @Override public void showGradeChooser(List<String> gradeList) { grades = gradeList; }
        @Override public void setFilterVisible(boolean isVisible) { }
        @Override public void updateFilterCounts(Map<String, Integer> types) { }
        @Override public void startGpsService(List<Entrance> entrances, String gps_timestamp) { }
    }

    private FakeRepository repository;
    private FakeView view;
    private EntrancesPresenter presenter;

    @Before
    public void setUp() {
        // Robolectric's application context is used for Realm, the session cache and the presenter
        // alike, and Realm is initialised on it before either of the others is created.
        Context context = RuntimeEnvironment.getApplication();
        io.realm.Realm.init(context);
        repository = new FakeRepository();
        view = new FakeView();
        presenter = new EntrancesPresenter(repository, SessionCache.getInstance(context), context);
        // The id 1 matches the idEntrada of every queued notice, so all three notices belong to a
        // known entrance.
        Entrance entrance = new Gson().fromJson("{\"id\":1,\"nome\":\"Portaria\",\"podeGerenciar\":true}", Entrance.class);
        presenter.setEntrances(new ArrayList<>(Arrays.asList(entrance)));
        presenter.setView(view);
        // Because the fake repository answers at once, view.state holds a Success state from this
        // point on, which shownIds relies on.
        presenter.loadNotifications();
    }

    /**
     * Casts the last state to Success, so an Empty or other state fails the test with a
     * ClassCastException; use it only where notices are expected.
     */
    private List<Integer> shownIds() {
        List<Integer> ids = new ArrayList<>();
        for (GpsNotification notification : ((EntrancesUiState.Success) view.state).getNotifications()) {
            ids.add(notification.getId());
        }
        return ids;
    }

    @Test
    public void modeGradeAndSearchNarrowTheList() {
        // filterByType works as a toggle: the first call keeps only A_PE, giving [2], and the same
        // mode passed again clears the filter, giving [1, 2].
        presenter.filterByType("A_PE");
        assertEquals(Arrays.asList(2), shownIds());
        presenter.filterByType("A_PE");
        assertEquals(Arrays.asList(1, 2), shownIds());

        // The grade chooser is filled from the notices' grades, so the grade shared by notices 1
        // and 3 must be offered.
        presenter.requestGrades();
        assertTrue(view.grades.contains("5º Ano"));
        // Selecting a grade both sets the visible title and narrows the list to [1]; id 3 shares
        // that grade but stays hidden, as it was before any filter.
        presenter.selectGrade("5º Ano");
        assertEquals("5º Ano", view.gradeTitle);
        assertEquals(Arrays.asList(1), shownIds());

        // The grade is cleared with an empty string first: notice 2 is in the other grade, so the
        // search below can only find it once the grade filter is gone.
        presenter.selectGrade("");
        // The search text is lower case while the matching student's name starts with an
        // upper-case letter, so the match ignores case; result [2].
        presenter.search("mar");
        assertEquals(Arrays.asList(2), shownIds());
        // A search that matches nothing gives an Empty state rather than a Success state with an
        // empty list.
        presenter.search("zzz");
        assertTrue(view.state instanceof EntrancesUiState.Empty);
    }
}
