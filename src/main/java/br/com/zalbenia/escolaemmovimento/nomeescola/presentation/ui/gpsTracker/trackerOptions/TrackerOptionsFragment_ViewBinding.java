/*
 * Butter Knife binding for TrackerOptionsFragment. It assigns the toolbar and the RecyclerView
 * from the inflated view, and unbind nulls both.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.trackerOptions;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class TrackerOptionsFragment_ViewBinding implements Unbinder {
  private TrackerOptionsFragment target;

  public TrackerOptionsFragment_ViewBinding(TrackerOptionsFragment source, View view) {
    this.target = source;

    // Each lookup throws if the id is absent or the view has the wrong type.
    source.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    source.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TrackerOptionsFragment target = this.target;
    // target is cleared before the fields are nulled, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
