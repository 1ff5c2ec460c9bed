/*
 * Shows the transport options as a dialog with a toolbar and a vertical list. onCreateView binds
 * the views, sets up the toolbar through the base class and builds a GpsModalAdapter whose rows
 * report clicks back to this fragment. A click dismisses the dialog and, when a listener was set
 * through setListener, passes it the chosen option's modal option string. Companion.newInstance
 * creates the fragment with an empty arguments bundle.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.modal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import options.OnOptionSelectedListener;

import ui.fragments.BaseToolbarDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickListener;

import app.media.AppUtils;

public final class GpsModalFragment extends BaseToolbarDialogFragment implements ItemClickListener {
    private Unbinder unbinder;
    private GpsModalAdapter adapter;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    private OnOptionSelectedListener listener;

    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    public Map<Integer, View> viewCache = (Map<Integer, View>) new LinkedHashMap();

    /**
     * Throws UninitializedPropertyAccessException if read before binding or after unbind.
     */
    public final Toolbar getMToolbar() {
        Toolbar toolbar = mToolbar;
        if (toolbar != null) {
            return toolbar;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
            return null;
        }
    }

    @Override
    public Toolbar getToolbar() {
        return this.getMToolbar();
    }

    /**
     * Gives the base class's toolbar handling an empty title.
     */
    @Override
    public String getToolbarTitle() {
        return "";
    }

    /**
     * Throws the same way as getMToolbar when the list view is not bound.
     */
    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView != null) {
            return recyclerView;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            return null;
        }
    }

    private final void setupRecyclerView() {
        // The primary colour becomes the odd-row colour and the secondary colour the even-row
        // colour, so row 0 uses the secondary one; this fragment is the click listener.
        this.adapter = new GpsModalAdapter(AppUtils.getPrimaryColor(getContext()), AppUtils.getSecondaryColor(getContext()), this);
        // 1 is RecyclerView.VERTICAL; false keeps the items in normal order rather than reversed.
        this.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        RecyclerView recyclerView = this.getRecyclerView();
        GpsModalAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            adapter = null;
        }

        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The base class's result is discarded; this fragment inflates and returns its own view.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.start_tracker_options_fragment, container, false);
        // Views must be bound before setupToolbar and setupRecyclerView, which read them through
        // the throwing getters.
        this.unbinder = ButterKnife.bind(this, view);
        this.setupToolbar();
        this.setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Dismissing first does not clear the adapter field, so it can still be read below.
        this.dismiss();
        // With no listener set, a click only closes the dialog.
        OnOptionSelectedListener listener = this.listener;
        if (listener != null) {
            GpsModalAdapter adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                adapter = null;
            }

            String modalOption = adapter.getOption(position).getModalOption();
            // Throws if the chosen option has a null modal option.
            Intrinsics.checkNotNull(modalOption);
            listener.onOptionSelected(modalOption);
        }

    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final GpsModalFragment newInstance() {
            GpsModalFragment fragment = new GpsModalFragment();
            // An empty bundle is set so that getArguments returns non-null.
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }

    /**
     * Read at click time by onItemClick, so it can be set or replaced at any point before a click.
     */
    public final void setListener(OnOptionSelectedListener optionSelectedListener) {
        this.listener = optionSelectedListener;
    }

}
