/*
 * Butter Knife binding for TrackerOptionAdapter.SelectActionHolder. It fills the holder's icon,
 * title, description and header views from one row view. unbind nulls them, and a second unbind
 * throws.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.trackerOptions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class TrackerOptionAdapter$SelectActionHolder_ViewBinding implements Unbinder {
  private TrackerOptionAdapter.SelectActionHolder target;

  public TrackerOptionAdapter$SelectActionHolder_ViewBinding(TrackerOptionAdapter.SelectActionHolder source, View view) {
    this.target = source;

    // Each lookup throws if the row layout lacks the id or holds a different widget type.
    source.mActionIcon = Utils.findRequiredViewAsType(view, R.id.start_tracker_option_image, "field 'mActionIcon'", ImageView.class);
    source.mActionTitle = Utils.findRequiredViewAsType(view, R.id.start_tracker_option_title, "field 'mActionTitle'", TextView.class);
    source.mActionDesc = Utils.findRequiredViewAsType(view, R.id.start_tracker_option_desc, "field 'mActionDesc'", TextView.class);
    source.mActionHeader = Utils.findRequiredViewAsType(view, R.id.start_tracker_option_header, "field 'mActionHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    TrackerOptionAdapter.SelectActionHolder target = this.target;
    // target is cleared before the fields, so this check rejects any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mActionIcon = null;
    target.mActionTitle = null;
    target.mActionDesc = null;
    target.mActionHeader = null;
  }
}
