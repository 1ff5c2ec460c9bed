/*
 * Connects the permissions screen's fields to its layout: the constructor finds the list, the
 * empty-state view and the swipe container by id and assigns them, and unbind nulls them. The
 * empty-state view is looked up as a plain View, while the other two must match their declared
 * types, or binding fails with a message naming the field.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class PermissionsFragment_ViewBinding implements Unbinder {
    private PermissionsFragment target;

    public PermissionsFragment_ViewBinding(PermissionsFragment permissionsFragment, View view) {
        this.target = permissionsFragment;
        permissionsFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        permissionsFragment.mNoDataView = Utils.findRequiredView(view, R.id.entrance_permission_no_data, "field 'mNoDataView'");
        permissionsFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.entrance_permission_swipe_to_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PermissionsFragment permissionsFragment = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (permissionsFragment != null) {
            this.target = null;
            permissionsFragment.mRecyclerView = null;
            permissionsFragment.mNoDataView = null;
            permissionsFragment.mSwipeRefreshLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
