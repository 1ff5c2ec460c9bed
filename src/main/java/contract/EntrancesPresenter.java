/*
 * The last loaded notices and the current filter choices are kept in fields, and apply()
 * recomputes the visible list from them after every load and every filter change, so changing a
 * filter never refetches. Results reach the view only as EntrancesUiState values through setState,
 * which also keeps the latest state for a view attached later. setEntrances supplies the list that
 * reload() sends and that inLeftSegment searches; it starts empty.
 */
package contract;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import callbacks.ResultCallback;
import errors.ApiException;
import repository.GpsRepository;
import state.EntrancesUiState;
import tracking.EntranceResponse;
import tracking.GpsResponse;

/**
 * Loads the queues of the gate's entrances and narrows them by segment (left: in progress, right:
 * ended), arrival mode, grade and search text; sends the staff's actions on a notice.
 */
public class EntrancesPresenter {

    private final GpsRepository repository;
    private final SessionCache sessionCache;
    private final Context context;

    private EntrancesView view;
    private EntrancesUiState state = new EntrancesUiState.Idle();
    private List<Entrance> entrances = new ArrayList<>();
    /**
     * This list is flattened from every entrance of the last answer, cleared and refilled on each
     * reload, then filtered by apply().
     */
    private final List<GpsNotification> notifications = new ArrayList<>();
    /**
     * This is the server time of the last answer, handed to the background polling so it starts
     * from there.
     */
    private String timestamp;
    private String query = "";
    /**
     * A null value shows every arrival mode; otherwise each notice's mode is compared with it,
     * ignoring case.
     */
    private String typeFilter = null;
    private String grade = "";
    private boolean leftSegment = true;

    @Inject
    public EntrancesPresenter(GpsRepository repository, SessionCache sessionCache, Context context) {
        this.repository = repository;
        this.sessionCache = sessionCache;
        this.context = context;
    }

    private void setState(EntrancesUiState state) {
        this.state = state;
        if (view != null) {
            view.onStateChanged(state);
        }
    }

    /**
     * An ApiException supplies its own localized message; any other failure gets the generic error
     * text.
     */
    private String messageOf(Exception e) {
        if (e instanceof ApiException) {
            return ((ApiException) e).getErrorMessage(context);
        }
        return context.getString(R.string.error);
    }

    /**
     * Detaching (null) while entrances are known starts the background polling from the last
     * answer's time, so new arrivals are still notified.
     */
    public void setView(EntrancesView view) {
        // This is checked before the field is replaced, because the outgoing view is the one asked
        // to start the polling.
        if (view == null && this.view != null && !entrances.isEmpty()) {
            this.view.startGpsService(entrances, timestamp);
        }
        this.view = view;
        // Idle is not replayed, so a view attached before any load keeps its initial look.
        if (view != null && !(state instanceof EntrancesUiState.Idle)) {
            view.onStateChanged(state);
        }
    }

    public void setEntrances(List<Entrance> entrances) {
        // A null argument becomes an empty list. Any other list is kept as given, not copied, so
        // later changes to it show in the next filtering.
        this.entrances = entrances == null ? new ArrayList<Entrance>() : entrances;
    }

    public void loadNotifications() {
        setState(new EntrancesUiState.Loading());
        reload();
    }

    private void reload() {
        repository.loadEntrances(sessionCache.getSelectedUser(), entrances, null, result -> {
            timestamp = result.getTimestamp();
            notifications.clear();
            for (Entrance entrance : result.getEntrances()) {
                notifications.addAll(entrance.getNotifications());
            }
            apply();
        }, error -> setState(new EntrancesUiState.Error(messageOf(error))));
    }

    public void loadPermissions() {
        repository.loadPermissions(sessionCache.getSelectedUser(), new ResultCallback<List<GpsUserPermission>>() {
            @Override
            public void onSuccess(List<GpsUserPermission> result) {
                if (view != null) {
                    view.setPermissions(result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    // A failed load still calls setPermissions, with an empty list, so the view
                    // always gets an answer.
                    view.setPermissions(new ArrayList<GpsUserPermission>());
                }
            }
        });
    }

    private boolean inLeftSegment(GpsNotification notification) {
        Entrance entrance = null;
        // The loop does not stop at a match, so with duplicate ids the last one wins. With no
        // match, entrance stays null and is passed to showAsFinished as null.
        for (Entrance e : entrances) {
            if (e.getId() != null && e.getId().equals(notification.getIdEntrance())) {
                entrance = e;
            }
        }
        // A notice belongs to the left segment when its status is EM_ANDAMENTO (in any case) and
        // it is not shown as finished. For example, an EM_ANDAMENTO notice whose showAsFinished is
        // true goes to the right segment.
        return notification.getStatus().equalsIgnoreCase("EM_ANDAMENTO") && !notification.showAsFinished(entrance);
    }

    private static boolean contains(String text, String part) {
        // Callers pass part already lower-cased; matchesQuery does that once, with the same
        // default locale.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(part);
    }

    private boolean matchesQuery(GpsNotification notification) {
        if (query.isEmpty()) return true;
        String q = query.toLowerCase(Locale.getDefault());
        EntranceClient client = notification.getClient();
        EntranceClient user = notification.getUser();
        // A notice matches on the client's name or team name, or on the user's name. For example,
        // the query "ana" matches a client named "Mariana".
        return (client != null && (contains(client.getName(), q) || contains(client.getTeamName(), q)))
                || (user != null && contains(user.getName(), q));
    }

    private boolean matchesGrade(GpsNotification notification) {
        if (grade.isEmpty()) return true;
        EntranceClient client = notification.getClient();
        // The grade must match exactly, case included, so notices without a client are hidden
        // while a grade is chosen.
        return client != null && grade.equals(client.getTeamGradeName());
    }

    /**
     * This returns the distinct non-empty grade names in first-seen order, taken from all loaded
     * notices, not only the filtered ones.
     */
    private List<String> getGrades() {
        List<String> grades = new ArrayList<>();
        for (GpsNotification notification : notifications) {
            EntranceClient client = notification.getClient();
            if (client != null && client.getTeamGradeName() != null && !client.getTeamGradeName().isEmpty()
                    && !grades.contains(client.getTeamGradeName())) {
                grades.add(client.getTeamGradeName());
            }
        }
        return grades;
    }

    private void apply() {
        List<GpsNotification> segment = new ArrayList<>();
        for (GpsNotification notification : notifications) {
            // Segment, grade and query are applied first so the counts below reflect them; the
            // mode filter is applied only afterwards.
            if (inLeftSegment(notification) == leftSegment && matchesGrade(notification) && matchesQuery(notification)) {
                segment.add(notification);
            }
        }
        Map<String, Integer> counts = new HashMap<>();
        List<GpsNotification> shown = new ArrayList<>();
        for (GpsNotification notification : segment) {
            String modal = notification.getModal().toUpperCase(Locale.US);
            // Counts are per mode within the filtered segment, keyed in upper case. For example,
            // two "carro" notices and one "A_PE" give CARRO=2 and A_PE=1, even while typeFilter
            // hides one of them.
            counts.put(modal, counts.containsKey(modal) ? counts.get(modal) + 1 : 1);
            if (typeFilter == null || typeFilter.equalsIgnoreCase(modal)) {
                shown.add(notification);
            }
        }
        if (view != null) {
            view.updateFilterCounts(counts);
            view.setFilterVisible(!getGrades().isEmpty());
        }
        if (shown.isEmpty()) {
            // The screen's "no data" state leaves the list as it was: its rows are emptied first,
            // so a row just finished or filtered out does not stay under the message.
            setState(new EntrancesUiState.Success(shown));
            setState(new EntrancesUiState.Empty());
        } else {
            setState(new EntrancesUiState.Success(shown));
        }
    }

    public void search(String query) {
        this.query = query == null ? "" : query.trim();
        apply();
    }

    /** Picking the mode already picked shows every mode again. */
    public void filterByType(String type) {
        // Calling filterByType("CARRO") twice first sets CARRO; the second call finds it equal,
        // ignoring case, and clears the filter back to null.
        this.typeFilter = type != null && type.equalsIgnoreCase(typeFilter) ? null : type;
        apply();
    }

    public void requestGrades() {
        List<String> grades = getGrades();
        // This acts as a toggle: when a grade is already chosen, or there are none to choose from,
        // it clears the grade instead of opening the chooser.
        if (!grade.isEmpty() || grades.isEmpty()) {
            selectGrade("");
        } else if (view != null) {
            view.showGradeChooser(grades);
        }
    }

    public void selectGrade(String grade) {
        this.grade = grade == null ? "" : grade;
        if (view != null) {
            view.setGradeSelection(!this.grade.isEmpty(), this.grade);
        }
        apply();
    }

    public void selectLeftSegment() {
        leftSegment = true;
        apply();
    }

    public void selectRightSegment() {
        leftSegment = false;
        apply();
    }

    /**
     * Sends the action; the list is reloaded once the server took it. "ENCERRAR" shows the row
     * as finishing meanwhile.
     */
    public void sendAction(final GpsNotification notification, String action) {
        if ("ENCERRAR".equals(action)) {
            // The flag lives on the notice object itself; onNotificationsChanged lets the view
            // redraw that row.
            notification.setFinishing(true);
            if (view != null) {
                view.onNotificationsChanged();
            }
        }
        repository.sendAction(sessionCache.getSelectedUser(), notification, action, new ResultCallback<GpsResponse>() {
            @Override
            public void onSuccess(GpsResponse result) {
                // The flag is cleared on both outcomes, so the row never stays marked as
                // finishing.
                notification.setFinishing(false);
                reload();
            }

            @Override
            public void onError(Exception error) {
                notification.setFinishing(false);
                if (view != null) {
                    view.onNotificationsChanged();
                }
                // A failure posts a Message state and does not reload the list.
                setState(new EntrancesUiState.Message(messageOf(error)));
            }
        });
    }
}
