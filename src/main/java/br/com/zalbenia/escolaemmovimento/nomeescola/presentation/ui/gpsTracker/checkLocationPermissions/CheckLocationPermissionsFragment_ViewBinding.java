/*
 * Connects the fragment's annotated fields and click handlers to an inflated layout and later
 * undoes that connection. The constructor looks up each required view by id and assigns it to the
 * matching fragment field. It also installs debounced click listeners that forward to
 * onClickGiveGpsPermissions and onClickEnableGps. unbind nulls the fields and removes those
 * listeners. The instance can be unbound only once, and a second call throws.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.checkLocationPermissions;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CheckLocationPermissionsFragment_ViewBinding implements Unbinder {
    private CheckLocationPermissionsFragment target;

    /**
     * Kept so unbind can still reach the button and remove its listener after the fragment's field
     * has been nulled.
     */
    private View view7f0c002e;

    private View view7f0c002d;

    public CheckLocationPermissionsFragment_ViewBinding(final CheckLocationPermissionsFragment target,
                                                        View source) {
        this.target = target;

        View view;
        // Throws with a message naming the field and method if the id is missing from the layout,
        // rather than leaving the field null.
        view = Utils.findRequiredView(source, R.id.location_permissions_allow_gps_button, "field 'mGiveGpsPermissionBtn' and method 'onClickGiveGpsPermissions'");
        target.mGiveGpsPermissionBtn = Utils.castView(view, R.id.location_permissions_allow_gps_button, "field 'mGiveGpsPermissionBtn'", Button.class);
        view7f0c002e = view;
        // Debounced, so a rapid double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickGiveGpsPermissions();
                    }
                });
        view = Utils.findRequiredView(source, R.id.location_permissions_enable_gps_button, "field 'mTurnGpsBtn' and method 'onClickEnableGps'");
        target.mTurnGpsBtn = Utils.castView(view, R.id.location_permissions_enable_gps_button, "field 'mTurnGpsBtn'", Button.class);
        view7f0c002d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEnableGps();
            }
        });
        // The description text has no click handler, so no reference to it is kept for unbind.
        target.mPermissionsFragmentText = Utils.findRequiredViewAsType(source, R.id.location_permissions_description_text, "field 'mPermissionsFragmentText'", TextView.class);
    }

    @Override
    public void unbind() {
        CheckLocationPermissionsFragment target = this.target;
        // Guards against a second unbind; target is nulled right after so a repeat call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGiveGpsPermissionBtn = null;
        target.mTurnGpsBtn = null;
        target.mPermissionsFragmentText = null;

        // The listeners are removed through the saved view references because the fragment's
        // fields are already null at this point.
        view7f0c002e.setOnClickListener(null);
        view7f0c002e = null;
        view7f0c002d.setOnClickListener(null);
        view7f0c002d = null;
    }
}
