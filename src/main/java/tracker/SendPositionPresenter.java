/*
 * Keeps the arrival screen's state across view attachments and turns repository results into
 * TrackerState values pushed through setState. attach begins with Loading and asks the view to
 * check location settings; onLocationSettingsSatisfied then loads the user's entrances, split into
 * pickable, manageable and pending lists. Starting goes through selectEntrances or notifyArrived,
 * then onEntrancesSelected, then sendArrivalMessage, which calls startTracking on the shared
 * GpsRepository. Whether a session runs is read from the repository's notifications and entrances,
 * so finishing or cancelling clears both there.
 */
package tracker;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;
import callbacks.GpsResultListener;
import callbacks.ResultCallback;
import entities.UserEntrance;
import repository.GpsRepository;
import state.TrackerState;
import tracking.CancelNotificationsRequest;
import tracking.EntranceResponse;
import tracking.GpsRequest;
import tracking.GpsResponse;
import tracking.GpsResult;

/**
 * Drives the "I'm arriving" screen: loads the user's entrances once the location settings are
 * fine, offers the picks, starts a tracking session (which GpsTrackerIntentService carries on in
 * the background) and ends it on cancel or when the service reports the finish.
 */
public class SendPositionPresenter {

    private final GpsRepository repository;
    private final SessionCache sessionCache;

    private SendPositionView view;
    /**
     * Last state set, kept while no view is attached and replayed by attach; null only before the
     * first attach.
     */
    private TrackerState currentState;
    private Location location;
    private boolean loadingEntrances;
    /**
     * Set by notifyArrived so the next start goes out as an arrival; cleared when no entrance is
     * picked or when sendArrivalMessage uses it.
     */
    private boolean arrived;
    /**
     * True from sendArrivalMessage until startTracking answers; keeps attach and onLocationChanged
     * from replacing the in-progress Searching state.
     */
    private boolean starting;

    /**
     * The pick list: the response's clients plus the entrances the user can neither manage nor
     * see.
     */
    private final List<UserEntrance> selectable = new ArrayList<>();
    private final List<Entrance> manageable = new ArrayList<>();
    private final List<GpsNotification> pending = new ArrayList<>();
    private final List<UserEntrance> picks = new ArrayList<>();

    @Inject
    public SendPositionPresenter(GpsRepository repository, SessionCache sessionCache) {
        this.repository = repository;
        this.sessionCache = sessionCache;
    }

    private User getUser() {
        return sessionCache.getSelectedUser();
    }

    /**
     * The state is recorded even with no view, so attach can replay it.
     */
    private void setState(TrackerState state) {
        this.currentState = state;
        if (view != null) {
            view.onStateChanged(state);
        }
    }

    private List<Entrance> getTrackedEntrances() {
        List<Entrance> result = new ArrayList<>();
        for (int i = 0; i < repository.getEntrances().size(); i++) {
            result.add(repository.getEntrances().valueAt(i));
        }
        return result;
    }

    /**
     * A session counts as running only while the repository holds both notices and entrances;
     * clearing either ends it for this check.
     */
    private boolean isTracking() {
        return repository.getNotifications().size() > 0 && repository.getEntrances().size() > 0;
    }

    private TrackerState searchingState(boolean inProgress, int messageRes) {
        // The start and manage buttons follow whether their lists are non-empty; pending is copied
        // so a later reload does not change a state already handed out.
        return new TrackerState.Searching(inProgress, !selectable.isEmpty(), !manageable.isEmpty(),
                location, new ArrayList<>(pending), messageRes);
    }

    private void applyEntrances(EntranceResponse response) {
        selectable.clear();
        manageable.clear();
        pending.clear();
        selectable.addAll(response.getClients());
        for (Entrance entrance : response.getEntrances()) {
            // An entrance the user can manage or see goes to manageable only, never to the pick
            // list.
            if (entrance.getCanUserManageEntrance() || entrance.getCanUserSeeEntrance()) {
                manageable.add(entrance);
            } else {
                selectable.add(entrance);
            }
        }
        pending.addAll(response.getNotifications());
    }

    private void showLoadedState() {
        // A running session wins over fresh entrance data, e.g. when the screen comes back during
        // tracking.
        if (isTracking()) {
            setState(new TrackerState.Tracking(repository.getLastDistance(), getTrackedEntrances(), location));
        } else if (selectable.isEmpty() && manageable.isEmpty()) {
            setState(new TrackerState.NoEntrances());
        } else {
            // In progress until a position is known: location still null gives inProgress true,
            // and the first onLocationChanged replaces it with a ready state.
            setState(searchingState(location == null, -1));
        }
    }

    public void attach(SendPositionView view) {
        this.view = view;
        if (currentState == null) {
            setState(new TrackerState.Loading());
            view.checkLocationSettings();
        } else {
            view.onStateChanged(currentState);
            // Back on the screen: the pending notices may have changed meanwhile (e.g. cancelled).
            if (currentState instanceof TrackerState.Searching && !starting) {
                loadEntrances();
            }
        }
    }

    public void stop() {
        this.view = null;
    }

    public TrackerState getCurrentState() {
        return currentState;
    }

    /**
     * Loads the user's entrances; a load already running or done is not repeated.
     */
    public void onLocationSettingsSatisfied() {
        // Failure is let through along with Loading, so a settings check after an error retries
        // the load.
        if (currentState != null && !(currentState instanceof TrackerState.Loading)
                && !(currentState instanceof TrackerState.Failure)) {
            return;
        }
        loadEntrances();
    }

    private void loadEntrances() {
        // A call while one is running is dropped; the running call's result updates the state for
        // both.
        if (loadingEntrances) {
            return;
        }
        loadingEntrances = true;
        repository.loadUserEntrances(getUser(), new ResultCallback<EntranceResponse>() {
            @Override
            public void onSuccess(EntranceResponse result) {
                loadingEntrances = false;
                applyEntrances(result);
                showLoadedState();
            }

            @Override
            public void onError(Exception error) {
                loadingEntrances = false;
                setState(new TrackerState.Failure(error));
            }
        });
    }

    public void onMapReady() {
        if (view == null) return;
        view.showCurrentLocation(location);
        if (currentState instanceof TrackerState.Tracking) {
            view.showEntrances(((TrackerState.Tracking) currentState).getEntrances());
        }
    }

    public void onLocationChanged(Location location) {
        if (location == null) return;
        boolean first = this.location == null;
        this.location = location;
        // Only the first fix turns an in-progress Searching into a ready one, and not while a
        // start is pending; every other fix just moves the marker.
        if (first && currentState instanceof TrackerState.Searching
                && ((TrackerState.Searching) currentState).isInProgress() && !starting) {
            setState(searchingState(false, -1));
        } else if (view != null) {
            view.showCurrentLocation(location);
        }
    }

    public void initNavigation() {
        if (view != null) {
            view.showTrackerOptions();
        }
    }

    /** "Start": pick entrances, then the arrival mode. */
    public void selectEntrances() {
        if (view == null) return;
        if (selectable.isEmpty()) {
            view.showNoSelectableEntrancesError();
            return;
        }
        for (UserEntrance item : selectable) {
            // Clears earlier ticks in place on the shared items, so each selection starts blank.
            item.setSelected_SelItem(false);
        }
        view.showEntranceSelection(new ArrayList<>(selectable));
    }

    /** "Already here": the same picks, sent as an arrival, with no arrival mode to ask. */
    public void notifyArrived() {
        this.arrived = true;
        selectEntrances();
    }

    /**
     * Takes an untyped list; anything not a UserEntrance is skipped, and null counts as no pick.
     */
    public void onEntrancesSelected(List users) {
        picks.clear();
        if (users != null) {
            for (Object user : users) {
                if (user instanceof UserEntrance) {
                    picks.add((UserEntrance) user);
                }
            }
        }
        // With no picks or no view the flow ends here, and an arrival asked for by notifyArrived
        // is dropped.
        if (picks.isEmpty() || view == null) {
            arrived = false;
            return;
        }
        view.requestArrivalMessage();
    }

    /** The arrival mode is asked only for a journey, not when already at the gate. */
    public boolean isMessageEnabled() {
        return !arrived;
    }

    /**
     * Starts the session for the picks with the chosen mode ("A_PE", "CARRO" or null).
     */
    public void sendArrivalMessage(String modal) {
        if (picks.isEmpty()) return;
        // Set before the state change, so attach and onLocationChanged leave the in-progress state
        // alone until startTracking answers.
        starting = true;
        setState(searchingState(true, -1));
        // Read once and reset before the call, so a later start is an arrival only if
        // notifyArrived runs again.
        final boolean wasArrived = arrived;
        arrived = false;
        // Passed as a copy, because both callbacks clear picks.
        repository.startTracking(getUser(), location, new ArrayList<>(picks), modal, wasArrived,
                new GpsResultListener<GpsRequest, GpsResult>() {
                    @Override
                    public void onGpsResult(GpsRequest request, GpsResult result) {
                        starting = false;
                        picks.clear();
                        setState(new TrackerState.Tracking(result.getDistance(), getTrackedEntrances(), location));
                    }
                }, error -> {
                    starting = false;
                    picks.clear();
                    setState(new TrackerState.Failure(error));
                });
    }

    /**
     * The service ended the session (messageRes tells why, -1 for no message).
     */
    public void onGpsRequestFinished(int messageRes) {
        // Clearing both lists ends the session for isTracking, so later attaches and loads show
        // Searching.
        repository.clearNotifications();
        repository.clearEntrances();
        setState(searchingState(false, messageRes));
    }

    /**
     * Ends the session; with sendCancel the school is told the notices are cancelled.
     */
    public void cancelTracking(boolean sendCancel) {
        List<GpsNotification> notifications = repository.getNotifications();
        if (sendCancel && !notifications.isEmpty()) {
            List<Integer> ids = new ArrayList<>();
            for (GpsNotification notification : notifications) {
                ids.add(notification.getId());
            }
            // Sent without waiting: the local session is cleared right after, and only an error
            // with a view attached changes the state again, to Failure.
            repository.cancelNotifications(new CancelNotificationsRequest(ids, "CANCELAR"), new ResultCallback<GpsResponse>() {
                @Override
                public void onSuccess(GpsResponse result) {
                }

                @Override
                public void onError(Exception error) {
                    if (view != null) {
                        setState(new TrackerState.Failure(error));
                    }
                }
            });
        }
        repository.clearNotifications();
        repository.clearEntrances();
        repository.setFinishMessage(R.string.gps_client_user_cancel);
        setState(searchingState(false, R.string.gps_client_user_cancel));
    }

    public void editNotifications() {
        if (view != null) {
            view.openEditNotifications(repository.getNotifications());
        }
    }

    public void openPendingNotifications() {
        if (view != null) {
            view.openEditNotifications(new ArrayList<>(pending));
        }
    }

    public void manageEntrances() {
        if (view != null) {
            view.openManageEntrances(new ArrayList<>(manageable));
        }
    }

    /**
     * Answer to leaving the screen while tracking: leaving keeps the session running in the
     * background, so the screen just lets go of the presenter.
     */
    public void onConfirmation(boolean confirmed) {
        // Declining keeps the view attached and the state unchanged.
        if (confirmed) {
            stop();
        }
    }
}
