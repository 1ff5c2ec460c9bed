/*
 * The states the arrival-tracking screen renders: Loading, NoEntrances, Failure with its
 * exception, Searching and Tracking. The private constructor limits subtypes to the nested
 * classes, and each state holds only final fields set at construction. Searching carries the flags
 * and data of the screen before a session, while Tracking carries the last distance, the entrances
 * of the session and the position.
 */
package state;

import android.location.Location;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;

/**
 * What the "I'm arriving" screen shows: loading, searching (position known, choices offered),
 * tracking (positions being sent), a failure, or no entrance available.
 */
public abstract class TrackerState {

    private TrackerState() {
    }

    public static final class Loading extends TrackerState {
    }

    public static final class NoEntrances extends TrackerState {
    }

    public static final class Failure extends TrackerState {
        private final Exception exception;

        public Failure(Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }
    }

    /**
     * messageRes is a string id to show once (e.g. why tracking ended), or -1 for none.
     */
    public static final class Searching extends TrackerState {
        /**
         * True while a position is still awaited or a session start is pending; the presenter sets
         * it when location is null and in sendArrivalMessage.
         */
        private final boolean inProgress;
        /**
         * True when there are entrances the user may pick to start a session.
         */
        private final boolean showInitButton;
        /**
         * True when there are entrances the user can manage or see.
         */
        private final boolean showManageEntrance;
        /**
         * May be null before the first position arrives.
         */
        private final Location location;
        private final List<GpsNotification> notifications;
        private final int messageRes;

        public Searching(boolean inProgress, boolean showInitButton, boolean showManageEntrance,
                         Location location, List<GpsNotification> notifications, int messageRes) {
            this.inProgress = inProgress;
            this.showInitButton = showInitButton;
            this.showManageEntrance = showManageEntrance;
            this.location = location;
            this.notifications = notifications;
            this.messageRes = messageRes;
        }

        public boolean isInProgress() {
            return inProgress;
        }

        public boolean getShowInitButton() {
            return showInitButton;
        }

        public boolean getShowManageEntrance() {
            return showManageEntrance;
        }

        public Location getLocation() {
            return location;
        }

        public List<GpsNotification> getNotifications() {
            return notifications;
        }

        public int getMessageRes() {
            return messageRes;
        }
    }

    public static final class Tracking extends TrackerState {
        /**
         * A Float object, so null can stand for no distance.
         */
        private final Float distance;
        private final List<Entrance> entrances;
        private final Location location;

        public Tracking(Float distance, List<Entrance> entrances, Location location) {
            this.distance = distance;
            this.entrances = entrances;
            this.location = location;
        }

        public Float getDistance() {
            return distance;
        }

        public List<Entrance> getEntrances() {
            return entrances;
        }

        public Location getLocation() {
            return location;
        }
    }
}
