/*
 * Shows a list of receivers for one step of choosing message recipients. selectAll and
 * translations are set at creation and passed into the injection module. The base
 * ReceiverListFragment gets its adapter, presenter and the loading, empty and list views through
 * the overridden getters. onCreateView binds views, then injects, then attaches the injected
 * adapter to the RecyclerView, so binding and injection must come first. Picking a receiver opens
 * ChooseStudentFragment for that receiver's id.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.studentClasses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chooser.ReceiverListFragment;
import chooser.ReceiverListPresenter;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Receiver;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiver.ChooseReceiverAdapter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.students.ChooseStudentFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import classesdi.ChooseClassesComponent;
import classesdi.ChooseClassesModule;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

public final class ChooseClassesFragment extends ReceiverListFragment {

    /**
     * selectAll and translations are stored in fields and read later by injectDependencies and
     * getScreenTitle.
     */
    public static ChooseClassesFragment newInstance(boolean selectAll, final Translations translations) {
        ChooseClassesFragment fragment = new ChooseClassesFragment();
        fragment.setSelectAll(selectAll);
        fragment.setTranslations(translations);
        return fragment;
    }

    private boolean selectAll;

    private Translations translations;
    public Unbinder mBinder;

    @Inject public ChooseReceiverAdapter mAdapter;
    @Inject public ReceiverListPresenter mPresenter;

    @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;
    @BindView(R.id.receiver_loading_view) public View mLoadingView;
    @BindView(R.id.no_data_container) public View mEmptyView;
    @BindView(R.id.receiver_main_layout) public View mMainView;

    // Views looked up by id, dropped when the view is destroyed
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The select_receivers_menu items are inflated into the same menu after the base class
        // call.
        inflater.inflate(R.menu.select_receivers_menu, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.choose_student_class_fragment, container, false);
        this.mBinder = ButterKnife.bind(this, rootView);
        // Injection comes after binding and before setupRecyclerView, which sets the injected
        // mAdapter; with the order reversed the RecyclerView would get a null adapter.
        injectDependencies();
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Nulls the four bound views; a repeated call without a new onCreateView throws
        // IllegalStateException.
        this.mBinder.unbind();
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * These getters hand the base class its adapter, presenter and the list, loading and empty
     * views; after onDestroyView the view getters return null.
     */
    @Override
    public ChooseReceiverAdapter getAdapter() {
        return this.mAdapter;
    }

    @Override
    public View getEmptyView() {
        return this.mEmptyView;
    }

    @Override
    public View getProgressView() {
        return this.mLoadingView;
    }

    @Override
    public View getListView() {
        return this.mMainView;
    }

    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    @Override
    public ReceiverListPresenter getPresenter() {
        return this.mPresenter;
    }

    @Override
    public String getScreenTitle() {
        if (cannotShowContent())
            return "";

        // With translations, the title is the class field name inserted into the translated format
        // string; without them it is a fixed string.
        if(this.translations != null){
            return getString(R.string.choose_receiver_translation_frag_title, translations.getClassFieldName());
        }else {
            return getString(R.string.choose_classes_frag_title);
        }
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public void onReceiverSelected(Receiver receiver, final Translations translations) {
        // A null receiver is ignored; otherwise its id and the passed translations open
        // ChooseStudentFragment.
        if (receiver != null) {
            actionListener.showFragment(ChooseStudentFragment.newInstance(receiver.id, translations));
        }
    }

    private void setupRecyclerView() {

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.setAdapter(this.mAdapter);

    }

    private void injectDependencies() {
        final ChooseClassesComponent.Builder builder = ChooseClassesComponent.builder().appComponent(getToolbarHost());
        final User user = getCurrentUser();

        // The module receives the current user, the translations, the selectAll flag and this
        // fragment itself.
        builder.module(new ChooseClassesModule(user, this.translations, this.selectAll, this)).build()
                .inject(this);
    }

    private void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    private void setTranslations(Translations translations) {
        this.translations = translations;
    }
}
