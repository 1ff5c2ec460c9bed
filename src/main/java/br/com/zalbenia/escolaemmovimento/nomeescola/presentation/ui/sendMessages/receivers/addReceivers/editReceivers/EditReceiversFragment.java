/*
 * Lists the receivers already on the message in a checkable list and returns the checked ones when
 * saved. The adapter and presenter are made once, on the first onCreateView. The presenter
 * receives the current selection's receivers as its starting list, with no class id. Later view
 * recreations reuse the same adapter, so checks survive. onDataSaved hands the saved data back to
 * the compose screen and closes this one.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.editReceivers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chooser.ReceiverListFragment;
import app.data.remote.ReceiverRepository;
import app.receiver.ReceiverSelection;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Receiver;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiver.ChooseReceiverAdapter;
import chooser.ReceiverListPresenter;

/**
 * The receivers already chosen for the message, all checked: unchecking some and saving replaces
 * the message's receivers with the ones left.
 */
public class EditReceiversFragment extends ReceiverListFragment {

    public static final Factory factory = new Factory();

    private ReceiverSelection selection;
    private Translations translations;
    private ChooseReceiverAdapter adapter;
    private ReceiverListPresenter presenter;
    private View loadingView;
    private View emptyView;
    private View mainView;

    public static final class Factory {
        private Factory() {
        }

        /**
         * Stores both values on the new instance; onCreateView reads them when it builds the
         * presenter.
         */
        public EditReceiversFragment newInstance(ReceiverSelection selection, Translations translations) {
            EditReceiversFragment fragment = new EditReceiversFragment();
            fragment.selection = selection;
            fragment.translations = translations;
            return fragment;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.select_receivers_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.choose_student_class_fragment, container, false);
        // These three views are what the progress, list and empty getters return, and they are
        // looked up again for every new view.
        loadingView = rootView.findViewById(R.id.receiver_loading_view);
        emptyView = rootView.findViewById(R.id.no_data_container);
        mainView = rootView.findViewById(R.id.receiver_main_layout);
        // Made only on the first view creation. A recreated view keeps the same adapter, along
        // with its checks and its loaded rows.
        if (adapter == null) {
            adapter = new ChooseReceiverAdapter(this, true);
            // The fragment is the adapter's row-tap listener, and the presenter gets the adapter
            // and a null class id.
            presenter = new ReceiverListPresenter(new ReceiverRepository(requireContext().getApplicationContext()),
                    getCurrentUser(), translations, adapter, null,
                    selection != null ? selection.getReceivers() : new java.util.ArrayList<Receiver>());
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // This is a vertical list, and because the adapter is checkable, its top row is the
        // check-all row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    /** The compose screen replaces its receivers with these instead of adding them. */
    @Override
    public void onDataSaved(String data) {
        Activity activity = getActivity();
        if (activity != null) {
            // The data string goes back unchanged under REQUEST_STUDENT_DATA with result -20, and
            // the screen closes; with no activity, nothing is returned.
            activity.setResult(-20, new Intent()
                    .putExtra("REQUEST_STUDENT_DATA", data)
                    .putExtra("REQUEST_STUDENT_FORCE_UPDATE", true));
            activity.finish();
        }
    }

    @Override
    public View getProgressView() {
        return loadingView;
    }

    @Override
    public View getListView() {
        return mainView;
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public ChooseReceiverAdapter getAdapter() {
        return adapter;
    }

    @Override
    public ReceiverListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    @Override
    public String getScreenTitle() {
        // The title is empty while the content cannot be shown; otherwise it is the fixed edit
        // title.
        return cannotShowContent() ? "" : getString(R.string.edit_receivers_frag_title);
    }

    @Override
    public Integer getDefaultId() {
        // This is the same string resource as the shown title.
        return R.string.edit_receivers_frag_title;
    }

    @Override
    public void onReceiverSelected(Receiver receiver, Translations translations) {
        // Receivers are checked, not opened.
    }
}
