/*
 * Declares every call the tracking presenter makes on the arrival screen. It covers pushing
 * tracker state and the current location, showing entrance lists and dialogs, and opening other
 * screens. The presenter only calls these methods; the screen implements them and decides how each
 * appears. onConfirm and onDecline carry the user's answer to a pending question back through the
 * same interface.
 */
package tracker;

import android.location.Location;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;
import entities.UserEntrance;
import state.TrackerState;

/**
 * The "I'm arriving" screen as SendPositionPresenter drives it.
 */
public interface SendPositionView {

    void onStateChanged(TrackerState state);

    void checkLocationSettings();

    void showCurrentLocation(Location location);

    void showEntrances(List<Entrance> entrances);

    void showTrackerOptions();

    void showEntranceSelection(List<UserEntrance> currentUsersEntrances);

    void showNoSelectableEntrancesError();

    void requestArrivalMessage();

    void sendArrivalMessage(String message);

    void openManageEntrances(List<Entrance> entrances);

    void openEditNotifications(List<GpsNotification> ongoingNotifications);

    void showChangeProfilePic();

    void showPermissionsList();

    /** The user confirmed the question the screen asked (leaving while tracking). */
    void onConfirm();

    void onDecline();
}
