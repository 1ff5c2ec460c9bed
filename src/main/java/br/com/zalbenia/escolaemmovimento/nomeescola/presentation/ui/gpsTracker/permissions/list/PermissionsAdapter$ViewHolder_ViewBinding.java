/*
 * Wires a permission row's holder to its layout: the constructor looks up the image and three text
 * views by id in the row view and stores them in the holder's fields, and unbind later sets those
 * fields and its own target back to null. Each lookup is required, so a missing id or a view of
 * the wrong type stops binding with a message naming the field.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class PermissionsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PermissionsAdapter.ViewHolder target;

    /**
     * ButterKnife.bind in the holder's constructor reaches this, so all four fields are set before
     * the holder's bind method first runs.
     */
    public PermissionsAdapter$ViewHolder_ViewBinding(PermissionsAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.mIcon = Utils.findRequiredViewAsType(view, R.id.entrance_permission_option_image, "field 'mIcon'", ImageView.class);
        viewHolder.mTitle = Utils.findRequiredViewAsType(view, R.id.entrance_permission_option_title, "field 'mTitle'", TextView.class);
        viewHolder.mDescription = Utils.findRequiredViewAsType(view, R.id.entrance_permission_option_description, "field 'mDescription'", TextView.class);
        viewHolder.mType = Utils.findRequiredViewAsType(view, R.id.entrance_permission_option_type, "field 'mType'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PermissionsAdapter.ViewHolder viewHolder = this.target;
        // A null target means unbind already ran, so a second call throws rather than passing
        // silently.
        if (viewHolder != null) {
            this.target = null;
            viewHolder.mIcon = null;
            viewHolder.mTitle = null;
            viewHolder.mDescription = null;
            viewHolder.mType = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
