/*
 * A closed set of states for the arrivals list: idle, loading, empty, a list of GPS notifications,
 * an error text, or a one-off message text. The private constructor keeps every subtype inside
 * this class, so a renderer can tell the variants apart with instanceof.
 */
package state;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;

/**
 * What the gate staff's arrivals list shows.
 */
public abstract class EntrancesUiState {

    private EntrancesUiState() {
    }

    public static final class Idle extends EntrancesUiState {
    }

    public static final class Loading extends EntrancesUiState {
    }

    public static final class Empty extends EntrancesUiState {
    }

    public static final class Success extends EntrancesUiState {
        /**
         * Stored as passed, without a copy, so later changes to the caller's list show through.
         */
        private final List<GpsNotification> notifications;

        public Success(List<GpsNotification> notifications) {
            this.notifications = notifications;
        }

        public List<GpsNotification> getNotifications() {
            return notifications;
        }
    }

    public static final class Error extends EntrancesUiState {
        private final String message;

        public Error(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Carries a text like Error does, but as its own type, so a screen can tell a notice from a
     * failure.
     */
    public static final class Message extends EntrancesUiState {
        private final String message;

        public Message(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
