/*
 * Two separate callbacks, one per choice, neither taking arguments.
 */
package entrances;

/**
 * Choices that lead from the tracker to editing its entrance picks or its pending notices.
 */
public interface SelectEntrancesListener {

    void onSelectEntrancesSelected();

    void onEditNotificationsSelected();
}
