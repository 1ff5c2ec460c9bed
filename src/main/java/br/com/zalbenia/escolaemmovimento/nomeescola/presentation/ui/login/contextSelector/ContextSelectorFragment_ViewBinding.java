/*
 * Binds the profile list's RecyclerView into the fragment's mRecyclerView field by id, checking
 * its type. unbind() nulls that field and clears target, so a second unbind throws
 * IllegalStateException.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.contextSelector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ContextSelectorFragment_ViewBinding implements Unbinder {
  private ContextSelectorFragment target;

  public ContextSelectorFragment_ViewBinding(ContextSelectorFragment target, View view) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContextSelectorFragment target = this.target;
    // The null check turns a repeated unbind into an immediate failure.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
