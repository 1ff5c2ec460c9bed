/*
 * Callbacks the receiver-type presenter makes on its screen.
 */
package receivertype;

/**
 * The "send to" choice screen as its presenter drives it.
 */
public interface ReceiverTypeView {

    /**
     * Called for any position other than 0 or 1.
     */
    void showNotFoundError();

    /** Whole classes. */
    void navigateToAllClasses();

    /** Students, class by class. */
    void navigateToSelectedClasses();
}
