/*
 * Connects the fragment's view fields to views looked up by id under a given root, and clears them
 * again on unbind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

/**
 * ManageEntrancesFragment.onCreateView receives an instance of this as the Unbinder returned by
 * ButterKnife.bind and later calls unbind on it in onDestroyView.
 */
public class ManageEntrancesFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses null to detect a second call.
     */
    private ManageEntrancesFragment target;

    /**
     * Every lookup requires the view to exist, and the typed lookups also require the given class.
     * The quoted field name appears in the error raised when one is missing.
     */
    public ManageEntrancesFragment_ViewBinding(ManageEntrancesFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.manage_entrance_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.manage_entrance_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.manage_entrance_loading_view, "field 'mLoadingView'");
        target.mNoDataView = Utils.findRequiredView(source, R.id.manage_entrance_no_data_view, "field 'mNoDataView'");
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.gps_notification_search_view, "field 'mSearchView'", SearchView.class);
        target.mGradeItem = Utils.findRequiredView(source, R.id.choose_grade_item, "field 'mGradeItem'");
        target.mGradeSelectionTxt = Utils.findRequiredViewAsType(source, R.id.grade_selection_text, "field 'mGradeSelectionTxt'", TextView.class);
        target.mShowAuthorizations = Utils.findRequiredViewAsType(source, R.id.manager_entrance_filters_ll_temp, "field 'mShowAuthorizations'", LinearLayout.class);
        target.mShowOnlyWalk = Utils.findRequiredViewAsType(source, R.id.manager_entrance_filters_ll_walk, "field 'mShowOnlyWalk'", LinearLayout.class);
        target.mShowOnlyCar = Utils.findRequiredViewAsType(source, R.id.manager_entrance_filters_ll_car, "field 'mShowOnlyCar'", LinearLayout.class);
        target.mEntrancesFilter = Utils.findRequiredViewAsType(source, R.id.entrance_filter, "field 'mEntrancesFilter'", LinearLayout.class);
    }

    /**
     * A second call throws, because target is cleared on the first call. Nulling each field stops
     * the fragment from keeping the destroyed view hierarchy alive.
     */
    @Override
    public void unbind() {
        ManageEntrancesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mLoadingView = null;
        target.mNoDataView = null;
        target.mSearchView = null;
        target.mGradeItem = null;
        target.mGradeSelectionTxt = null;
        target.mShowAuthorizations = null;
        target.mShowOnlyWalk = null;
        target.mShowOnlyCar = null;
        target.mEntrancesFilter = null;
    }
}
