/*
 * Looks up a GpsModalAdapter row's description, check mark, icon and right separator by id into
 * the holder's fields; unbind sets them back to null.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.editGpsNotifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of a GpsModalAdapter (Kotlin) row, as ButterKnife generates it for the
 * holder's @BindView fields.
 */
public class GpsModalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GpsModalAdapter.ViewHolder target;

  public GpsModalAdapter$ViewHolder_ViewBinding(GpsModalAdapter.ViewHolder target, View source) {
    this.target = target;

    // These are required lookups: a missing id or a view of the wrong type throws at bind time,
    // naming the field in the message.
    target.mDescTxt = Utils.findRequiredViewAsType(source, R.id.gps_modal_desc, "field 'mDescTxt'", TextView.class);
    target.mImageCheck = Utils.findRequiredViewAsType(source, R.id.gps_modal_check, "field 'mImageCheck'", ImageView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.gps_modal_icon, "field 'mImageView'", ImageView.class);
    target.mRightSeparator = Utils.findRequiredView(source, R.id.gps_modal_right_separator, "field 'mRightSeparator'");
  }

  @Override
  public void unbind() {
    GpsModalAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescTxt = null;
    target.mImageCheck = null;
    target.mImageView = null;
    target.mRightSeparator = null;
  }
}
