/*
 * Loads the students of one class through a presenter built with that class id and no starting
 * receivers, and shows them in a checkable list. The adapter and presenter are made on the first
 * onCreateView and kept when the view is recreated, so loaded rows and checks persist. The three
 * state views are looked up again each time. The title uses a translated student field name when
 * the translations carry one.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.students;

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
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Receiver;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiver.ChooseReceiverAdapter;
import chooser.ReceiverListPresenter;

/**
 * The students of one class, to check and save as receivers.
 */
public class ChooseStudentFragment extends ReceiverListFragment {

    private int classId;
    private Translations translations;
    private ChooseReceiverAdapter adapter;
    private ReceiverListPresenter presenter;
    private View loadingView;
    private View emptyView;
    private View mainView;

    /**
     * Stores classId and translations on the instance; onCreateView passes both to the presenter.
     */
    public static ChooseStudentFragment newInstance(int classId, Translations translations) {
        ChooseStudentFragment fragment = new ChooseStudentFragment();
        fragment.classId = classId;
        fragment.translations = translations;
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the menu holding the save action to the base options.
        inflater.inflate(R.menu.select_receivers_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.choose_student_class_fragment, container, false);
        loadingView = rootView.findViewById(R.id.receiver_loading_view);
        emptyView = rootView.findViewById(R.id.no_data_container);
        mainView = rootView.findViewById(R.id.receiver_main_layout);
        if (adapter == null) {
            // The fragment is the adapter's row-tap listener, and the presenter gets the adapter
            // and the class id.
            adapter = new ChooseReceiverAdapter(this, true);
            presenter = new ReceiverListPresenter(new ReceiverRepository(requireContext().getApplicationContext()),
                    getCurrentUser(), translations, adapter, classId, null);
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // This is a vertical list, and because the adapter is checkable, its first row is the
        // check-all row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return rootView;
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
        // The title is empty while the content cannot be shown.
        if (cannotShowContent()) {
            return "";
        }
        // For example, a student field name of Pupil is formatted into the translated title;
        // without translations or without that name, the default student title is used.
        if (translations != null && translations.getStudentFieldName() != null) {
            return getString(R.string.choose_receiver_translation_frag_title, translations.getStudentFieldName());
        }
        return getString(R.string.choose_students_frag_title);
    }

    @Override
    public Integer getDefaultId() {
        // This is the same resource as the untranslated title.
        return R.string.choose_students_frag_title;
    }

    @Override
    public void onReceiverSelected(Receiver receiver, Translations translations) {
        // Students are checked, not opened.
    }
}
