/*
 * Abstract base for a screen that shows a checkable receiver list and forwards user actions to a
 * presenter, which calls back through the ReceiverListView methods to switch the progress, list
 * and empty views and to adjust checks. Subclasses supply the concrete views, adapter and
 * presenter through the abstract getters. The presenter is attached on every resume and stopped on
 * every pause, so attach and stop pair up over each foreground period.
 */
package app.chooser;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiver.ChooseReceiverAdapter;
import ui.fragments.BaseFragment;
import listeners.ItemClickListener;
import chooser.ReceiverListPresenter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base screen for picking the receivers of a message from a checkable list.
 */
public abstract class ReceiverListFragment
        extends BaseFragment
        implements ItemClickListener, ReceiverListView {

    /**
     * Insertion-ordered map keyed by integer, emptied in onDestroyView so its entries are dropped
     * together with the view hierarchy.
     */
    public Map<Integer, View> viewCache;

    public ReceiverListFragment() {
        super();
        this.viewCache = new LinkedHashMap();
    }

    public abstract View getProgressView();

    public abstract View getListView();

    public abstract View getEmptyView();

    public abstract ChooseReceiverAdapter getAdapter();

    public abstract ReceiverListPresenter getPresenter();

    @Override
    public void onResume() {
        super.onResume();

        // Attaching here rather than once at creation binds the view again after each return from
        // the background, pairing with the stop call in onPause.
        getPresenter().attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        getPresenter().stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearViewCache();
    }

    @Override
    public void showProgress(final boolean visible) {

        // Hidden views are set to GONE rather than INVISIBLE, so they take no layout space.
        setViewVisible(visible, getProgressView());
    }

    @Override
    public void showList(final boolean visible) {

        setViewVisible(visible, getListView());
    }

    @Override
    public void showEmptyView(final boolean visible) {

        setViewVisible(visible, getEmptyView());
    }

    @Override
    public void toggleCheckAll() {
        // Reverse the check-all state
        getAdapter().setAllChecked(!getAdapter().isAllChecked());
        // The flag change alone does not redraw anything; notifying makes every bound row re-read
        // its check state.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onUncheckAll() {
        // Unmark all isChecked of list
        getAdapter().clearAllChecks();
        getAdapter().notifyDataSetChanged();
    }

    /**
     * When a list item is clicked, pass its position to the presenter.
     *
     * @param view     item view
     * @param position adapter position
     */
    @Override
    public void onItemClick(final View view, final int position) {

        getPresenter().onItemSelected(position);
    }

    /**
     * Save click. Lets the presenter process the selected items.
     *
     * @param item save menu item
     */
    @Override
    public void onOptionSelected(final MenuItem item) {
        super.onOptionSelected(item);

        // Only the save item reaches the presenter; every item has already been passed to the base
        // class handling.
        if (item.getItemId() == R.id.action_save) {
            getPresenter().save();
        }
    }

    @Override
    public void onDataSaved(final String data) {
        Activity activity = getActivity();

        if (activity != null) {
            // The calling activity receives result code -20 with the saved data under
            // REQUEST_STUDENT_DATA; both getActivity calls are null-checked because the fragment
            // may already be detached.
            activity.setResult(-20,
                    new Intent()
                            .putExtra("REQUEST_STUDENT_DATA",
                                    data));
        }

        // Finishing comes after setResult so the result set above is the one delivered when the
        // activity closes.
        Activity finishingA = getActivity();

        if (finishingA != null) {
            finishingA.finish();
        }
    }

    @Override
    public void onError(final Exception e) {
        actionListener.showError(e);
    }

    @Override
    public void onChooseError(final Exception e) {
        // The exception content is ignored and a fixed string resource is shown instead.
        showToastResource(R.string.choose_classes_error);
    }

    @Override
    public void refreshList(final int resId) {

        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setCheckAllState(final boolean isChecked) {
        // Comparing first avoids a redraw when nothing changes, e.g. the presenter reporting true
        // while isAllChecked is already true.
        if (getAdapter().isAllChecked() != isChecked) {
            getAdapter().setAllChecked(isChecked);
            getAdapter().notifyDataSetChanged();
        }
    }

    private void setViewVisible(final boolean visible, final View view) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void clearViewCache() {
        viewCache.clear();
    }
}
