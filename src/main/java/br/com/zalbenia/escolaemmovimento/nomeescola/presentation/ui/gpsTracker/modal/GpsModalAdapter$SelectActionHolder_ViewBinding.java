/*
 * Generated binding for the option row holder: it finds the icon, title and header views in the
 * row and stores them on the holder. unbind nulls them, after which the holder's getters throw.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.modal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class GpsModalAdapter$SelectActionHolder_ViewBinding implements Unbinder {
    private GpsModalAdapter.SelectActionHolder target;

    public GpsModalAdapter$SelectActionHolder_ViewBinding(GpsModalAdapter.SelectActionHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or the view has a different type.
        target.mActionIcon = Utils.findRequiredViewAsType(source, R.id.start_tracker_option_image, "field 'mActionIcon'", ImageView.class);
        target.mActionDesc = Utils.findRequiredViewAsType(source, R.id.start_tracker_option_title, "field 'mActionDesc'", TextView.class);
        target.mActionHeader = Utils.findRequiredViewAsType(source, R.id.start_tracker_option_header, "field 'mActionHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        GpsModalAdapter.SelectActionHolder target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionIcon = null;
        target.mActionDesc = null;
        target.mActionHeader = null;
    }
}
