/*
 * Fills the fragment's toolbar and recycler view fields from its inflated view, requiring both ids
 * to exist with the right types. unbind sets both fields back to null.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.authorizedUsers;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class AuthorizedUsersFragment_ViewBinding implements Unbinder {
    private AuthorizedUsersFragment target;

    public AuthorizedUsersFragment_ViewBinding(AuthorizedUsersFragment target, View view) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AuthorizedUsersFragment target = this.target;
        if (target == null) {
            // Each binding can be unbound only once; a second call throws.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is dropped together with the fields.
            this.target = null;
            target.mToolbar = null;
            target.mRecyclerView = null;
        }
    }
}
