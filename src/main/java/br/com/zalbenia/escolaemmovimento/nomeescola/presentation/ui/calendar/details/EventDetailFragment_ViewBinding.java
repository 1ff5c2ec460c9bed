/*
 * Stores the fragment's RecyclerView and loading view from the inflated layout, and fails if
 * either id is missing. unbind sets both fields to null and throws if it is called a second time.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.details;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class EventDetailFragment_ViewBinding implements Unbinder {
  private EventDetailFragment target;

  public EventDetailFragment_ViewBinding(EventDetailFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The loading view is only shown or hidden, so it needs no type cast.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_data_waiting_view, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    EventDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}
