/*
 * Shows the list of receiver types and turns a tap on one into the next step of choosing
 * receivers. onCreateView binds the RecyclerView, then injects the presenter through a component
 * built from the toolbar host, the stored translations and an ActivityListener. Only after that
 * does it give the presenter to a ChooseReceiverTypeAdapter. The presenter is attached in onStart
 * and stopped in onStop, and taps go to its onItemSelected. Both navigate callbacks open
 * ChooseClassesFragment with the same translations and differ only in the selectAll flag.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiverType;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presentation.menu.ActivityListener;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.studentClasses.ChooseClassesFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import receivertype.ReceiverTypePresenter;
import receivertype.ReceiverTypeView;

import receivertypedi.ReceiverTypeComponent;
import receivertypedi.ReceiverTypeModule;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import ui.fragments.BaseFragment;

import listeners.ItemClickListener;

public final class ChooseReceiverTypeFragment extends BaseFragment implements ItemClickListener, ReceiverTypeView {

    /**
     * Translations are stored in a plain field and read later by injectDependencies and the
     * navigate callbacks.
     */
    public static ChooseReceiverTypeFragment newInstance(final Translations translations) {
        final ChooseReceiverTypeFragment fragment = new ChooseReceiverTypeFragment();
        fragment.setTranslations(translations);
        return fragment;
    }

    @Inject
    public ReceiverTypePresenter mPresenter;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public Unbinder mBinder;
    public ChooseReceiverTypeAdapter mTypeAdapter;

    private Translations translations;

    // Views looked up by id, dropped when the view is destroyed
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.choose_receiver_fragment, container, false);
        this.mBinder = ButterKnife.bind(this, rootView);
        // Injection must run before setupRecyclerView, which hands mPresenter to the adapter; in
        // the other order the adapter would hold null and getItemCount would fail.
        injectDependencies();
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // mRecyclerView becomes null here; unbinding a second time without a new onCreateView
        // throws IllegalStateException.
        this.mBinder.unbind();
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public String getScreenTitle() {
        // Returns an empty title while the base class reports that content cannot be shown.
        if (cannotShowContent())
            return "";

        return getString(R.string.choose_receiver_frag_title);

    }

    @Override
    public Integer getDefaultId() {
        return R.string.choose_receiver_frag_title;
    }

    private void setupRecyclerView() {

        mTypeAdapter = new ChooseReceiverTypeAdapter(ChooseReceiverTypeFragment.this, mPresenter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.setAdapter(mTypeAdapter);

    }

    private void injectDependencies() {
        final ReceiverTypeComponent.Builder builder = ReceiverTypeComponent.builder().appComponent(getToolbarHost());
        // requireNonNull throws if the fragment has no context, so injection works only while the
        // fragment is attached.
        builder.module(new ReceiverTypeModule(this.translations))
                .activityListener(new ActivityListener(Objects.requireNonNull(getContext())))
                .build()
                .inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // attachView in onStart pairs with stop in onStop, once for each started period.
        this.mPresenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.mPresenter.stop();
    }

    @Override
    public void showNotFoundError() {
        this.showToast("Opção não encontrada");
    }

    @Override
    public void navigateToAllClasses() {
        // true is passed as selectAll here; navigateToSelectedClasses passes false.
        actionListener.showFragment(ChooseClassesFragment.newInstance(true, this.translations));
    }

    @Override
    public void navigateToSelectedClasses() {
        actionListener.showFragment(ChooseClassesFragment.newInstance(false, this.translations));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the tapped position reaches the presenter; the clicked view is ignored.
        this.mPresenter.onItemSelected(position);
    }

    private void setTranslations(Translations translations) {
        this.translations = translations;
    }
}
