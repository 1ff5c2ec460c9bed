/*
 * Looks up the RecyclerView and the loading, empty and main container views of
 * ChooseClassesFragment by id and assigns them to its fields, then nulls all four on unbind. Only
 * the RecyclerView is cast to a specific type; the other three stay plain View.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.studentClasses;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class ChooseClassesFragment_ViewBinding implements Unbinder {
  private ChooseClassesFragment target;

  public ChooseClassesFragment_ViewBinding(ChooseClassesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.receiver_loading_view, "field 'mLoadingView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.no_data_container, "field 'mEmptyView'");
    target.mMainView = Utils.findRequiredView(source, R.id.receiver_main_layout, "field 'mMainView'");
  }

  @Override
  public void unbind() {
    ChooseClassesFragment target = this.target;
    // Target is cleared first, so a second unbind throws rather than repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mMainView = null;
  }
}
