/*
 * Sets SimpleChooseObjFragment's mRecyclerView from the inflated view and clears it on unbind.
 * Because target is nulled on the first unbind, a second unbind throws.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SimpleChooseObjFragment_ViewBinding implements Unbinder {
  private SimpleChooseObjFragment target;

  public SimpleChooseObjFragment_ViewBinding(SimpleChooseObjFragment target, View source) {
    this.target = target;

    // Throws if the source view has no student_recycler_view or if that view is not a
    // RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.student_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SimpleChooseObjFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
