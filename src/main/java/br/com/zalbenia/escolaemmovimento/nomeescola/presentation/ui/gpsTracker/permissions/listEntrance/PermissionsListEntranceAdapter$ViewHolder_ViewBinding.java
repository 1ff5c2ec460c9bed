/*
 * Binds the five views of one permission row to the fields of the adapter's ViewHolder, and clears
 * them again. The constructor looks up each view by id in the inflated row and casts it to the
 * field's type. unbind() then nulls the fields, so that a later getter on the holder throws
 * instead of returning a stale view.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.listEntrance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class PermissionsListEntranceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PermissionsListEntranceAdapter.ViewHolder target;

    /**
     * Each lookup fails with an exception naming the field if the row layout lacks that id or
     * holds a view of another type. The holder is therefore never half-bound without an error.
     */
    public PermissionsListEntranceAdapter$ViewHolder_ViewBinding(PermissionsListEntranceAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.permission_entrance_item_title, "field 'mTitle'", TextView.class);
        target.mDescription = (TextView) Utils.findRequiredViewAsType(source, R.id.permission_entrance_item_description, "field 'mDescription'", TextView.class);
        target.mStudentImage = (ImageView) Utils.findRequiredViewAsType(source, R.id.permission_entrance_item_student_image, "field 'mStudentImage'", ImageView.class);
        target.mUserImage = (ImageView) Utils.findRequiredViewAsType(source, R.id.permission_entrance_item_user_image, "field 'mUserImage'", ImageView.class);
        target.mDate = (TextView) Utils.findRequiredViewAsType(source, R.id.permission_entrance_item_date, "field 'mDate'", TextView.class);
    }

    @Override
    public void unbind() {
        PermissionsListEntranceAdapter.ViewHolder target = this.target;
        // Clearing target first makes a second unbind() call fail here rather than silently
        // repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mDescription = null;
        target.mStudentImage = null;
        target.mUserImage = null;
        target.mDate = null;
    }
}
