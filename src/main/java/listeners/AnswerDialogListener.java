/*
 * One listener can serve several dialogs and tell them apart by identifier.
 */
package listeners;

/**
 * Receives the choice made in a list dialog (BaseChoiceDialog, its subclasses, the answer-type
 * dialog): the dialog's identifier and the chosen position.
 */
public interface AnswerDialogListener {

    /**
     * Required; the negative-button callback has an empty default.
     */
    void onAnswerSelected(int identifier, int position);

    /** The dialog was closed with its negative button. */
    default void onNegativeButtonClicked(int identifier) {
    }
}
