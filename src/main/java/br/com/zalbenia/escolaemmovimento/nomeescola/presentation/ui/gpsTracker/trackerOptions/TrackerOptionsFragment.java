/*
 * A toolbar dialog screen that lists the tracker options and forwards a tapped row to a
 * TrackerOptionsCallback. onCreateView binds the views first, then sets up the toolbar and the
 * RecyclerView, which both read the bound fields. TrackerOptionAdapter reports row clicks back
 * here as ItemClickListener. onItemClick maps row positions 0 to 3 to the four callback methods.
 * onDestroyView unbinds the views and clears the view cache.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.trackerOptions;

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

import tracker.TrackerOptionsCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import app.media.AppUtils;

import ui.fragments.BaseToolbarDialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickListener;

public final class TrackerOptionsFragment extends BaseToolbarDialogFragment implements ItemClickListener {

    /**
     * May be null when no callback has been set. Taps are then ignored after onFirstTouch runs.
     */
    private TrackerOptionsCallback optionsCallback;
    private Unbinder unbinder;
    private TrackerOptionAdapter adapter;
    public Map<Integer, View> viewCache;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView =
                inflater.inflate(R.layout.start_tracker_options_fragment, container, false);
        // Binding must precede setupToolbar and setupRecyclerView, because both read mToolbar or
        // mRecyclerView through getters that throw when these are null.
        unbinder = ButterKnife.bind(this, rootView);
        setupToolbar();
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check skips unbinding if onCreateView never bound anything.
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
        clearViewCache();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    public final void setOptionsCallback(TrackerOptionsCallback callback) {
        optionsCallback = callback;
    }

    /**
     * The primary colour is passed as the odd-row colour and the secondary as the even-row colour.
     * Rows 0 and 2 are therefore tinted with the secondary colour, and rows 1 and 3 with the
     * primary.
     */
    private void setupRecyclerView() {
        adapter = new TrackerOptionAdapter(
                AppUtils.getPrimaryColor(getContext()),
                AppUtils.getSecondaryColor(getContext()),
                this);
        RecyclerView recyclerView = getRecyclerView();
        // Orientation 1 is RecyclerView.VERTICAL, and false keeps the list in normal order rather
        // than reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        recyclerView = getRecyclerView();
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        recyclerView.setAdapter(adapter);
    }

    public static final TrackerOptionsFragment.Companion companion = new TrackerOptionsFragment.Companion((DefaultConstructorMarker) null);

    /**
     * The position-to-action mapping depends on the order of the option list the adapter loads.
     * Position 0 starts periodic tracking, 1 authorised, 2 document, and 3 requests all. Any other
     * position does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        onFirstTouch();
        switch (position) {
            case 0: {
                TrackerOptionsCallback callback = optionsCallback;
                if (callback != null) {
                    callback.onStartPeriodicSelected();
                }
                break;
            }
            case 1: {
                TrackerOptionsCallback callback = optionsCallback;
                if (callback != null) {
                    callback.onStartAuthorizedSelected();
                }
                break;
            }
            case 2: {
                TrackerOptionsCallback callback = optionsCallback;
                if (callback != null) {
                    callback.onStartDocumentSelected();
                }
                break;
            }
            case 3: {
                TrackerOptionsCallback callback = optionsCallback;
                if (callback != null) {
                    callback.onRequestAllSelected();
                }
                break;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Attaches an empty Bundle so getArguments() is non-null from the start.
         */
        public final TrackerOptionsFragment newInstance() {
            TrackerOptionsFragment fragment = new TrackerOptionsFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public Toolbar getToolbar() {
        return getmToolbar();
    }

    @Override
    public String getToolbarTitle() {
        // The empty title leaves the toolbar without a title string.
        return "";
    }

    /**
     * Both getters throw UninitializedPropertyAccessException before binding or after unbind.
     */
    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        return recyclerView;
    }

    public final Toolbar getmToolbar() {
        Toolbar toolbar = mToolbar;
        if (toolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
        }
        return toolbar;
    }

    /**
     * Creates viewCache so that clearViewCache in onDestroyView never meets a null map.
     */
    public TrackerOptionsFragment() {
        viewCache = new LinkedHashMap<>();
    }
}
