/*
 * Builds a set of ids from the older snapshot, then keeps the current notices that match the
 * wanted status and are missing from that set, and answers synchronously.
 */
package entrance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;

/**
 * Compares two snapshots of the gate's entrances and finds the notices that are new in the
 * second one.
 */
public class EntranceRepository {

    /**
     * Gives (to callback) the notices of current entrances whose status equals status (ignoring
     * case) and whose id is not among the notices of previous entrances.
     */
    public void findNotifications(List<Entrance> previous, List<Entrance> current, String status,
                                  RepositoryCallback<List<GpsNotification>> callback) {
        // A null previous list leaves this set empty, so every matching current notice counts as
        // new.
        Set<Integer> known = new HashSet<>();
        if (previous != null) {
            for (Entrance entrance : previous) {
                for (GpsNotification notification : entrance.getNotifications()) {
                    known.add(notification.getId());
                }
            }
        }
        List<GpsNotification> found = new ArrayList<>();
        if (current != null) {
            for (Entrance entrance : current) {
                for (GpsNotification notification : entrance.getNotifications()) {
                    // Example: previous ids {1, 2} and status "new"; current notices 2 "NEW", 3
                    // "new" and 4 "done" give only notice 3.
                    if (notification.getStatus().equalsIgnoreCase(status) && !known.contains(notification.getId())) {
                        found.add(notification);
                    }
                }
            }
        }
        // Called before returning, in current-list order, with no extra Bundle; an empty list
        // means nothing is new.
        callback.onSuccess(found, null);
    }
}
