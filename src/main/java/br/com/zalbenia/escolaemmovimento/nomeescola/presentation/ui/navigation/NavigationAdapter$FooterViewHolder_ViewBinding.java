/*
 * Wires a footer holder to its layout: the constructor finds the version text view in the holder's
 * root view and stores it on the holder, and unbind clears that field so the holder no longer
 * points at the view.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.navigation;

import android.view.View;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class NavigationAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private NavigationAdapter.FooterViewHolder target;

  public NavigationAdapter$FooterViewHolder_ViewBinding(NavigationAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.mVersionApp = Utils.findRequiredViewAsType(source, R.id.text_view_left_drawer_footer, "field 'mVersionApp'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigationAdapter.FooterViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionApp = null;
  }
}
