/*
 * Screen contract for choosing message receivers. It switches the progress, list and empty views,
 * keeps the check-all state, and returns the chosen receivers or errors to the caller.
 */
package app.chooser;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Receiver;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;

/**
 * A checkable list of receivers (classes or students) as its presenter drives it.
 */
public interface ReceiverListView {

    /**
     * Progress, list and empty view are switched separately, so the caller decides which of them
     * show together.
     */
    void showProgress(boolean visible);

    void showList(boolean visible);

    void showEmptyView(boolean visible);

    /** Checks every row, or unchecks them all when all were checked. */
    void toggleCheckAll();

    void onUncheckAll();

    /** The chosen receivers, as JSON, go back to the compose screen. */
    void onDataSaved(String data);

    void onError(Exception e);

    /** Nothing was chosen. */
    void onChooseError(Exception e);

    /**
     * resId is an Android resource id chosen by the caller.
     */
    void refreshList(int resId);

    void setCheckAllState(boolean isChecked);

    /** A class was picked to choose among its students. */
    void onReceiverSelected(Receiver receiver, Translations translations);
}
