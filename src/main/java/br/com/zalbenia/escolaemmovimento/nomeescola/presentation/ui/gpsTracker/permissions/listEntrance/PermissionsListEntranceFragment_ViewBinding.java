/*
 * Binds the fragment's recycler view, empty-state view and swipe-refresh layout to their ids in
 * the inflated layout, and clears them again. Each lookup throws, naming the field, if the id is
 * missing or has the wrong type.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.listEntrance;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class PermissionsListEntranceFragment_ViewBinding implements Unbinder {
    private PermissionsListEntranceFragment target;

    public PermissionsListEntranceFragment_ViewBinding(PermissionsListEntranceFragment target, View source) {
        this.target = target;
        target.mRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // No cast is needed here, because mNoDataView is declared as a plain View.
        target.mNoDataView = Utils.findRequiredView(source, R.id.entrance_permission_no_data, "field 'mNoDataView'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) Utils.findRequiredViewAsType(source, R.id.entrance_permission_swipe_to_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PermissionsListEntranceFragment target = this.target;
        // After the first unbind() the target is null, so a second call throws here. The
        // fragment's getters then report the cleared fields as uninitialized.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mNoDataView = null;
        target.mSwipeRefreshLayout = null;
    }
}
