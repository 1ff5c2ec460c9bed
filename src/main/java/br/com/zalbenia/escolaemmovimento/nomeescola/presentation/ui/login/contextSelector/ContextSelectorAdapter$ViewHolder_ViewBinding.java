/*
 * Fills a profile list row's title, description and icon fields from the row view passed in,
 * checking each widget's type during lookup. unbind() nulls those three fields once; a second call
 * throws IllegalStateException because target has already been cleared.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.contextSelector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ContextSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContextSelectorAdapter.ViewHolder target;

  public ContextSelectorAdapter$ViewHolder_ViewBinding(ContextSelectorAdapter.ViewHolder target,
      View view) {
    this.target = target;

    // The view passed in is the row's item view, so these ids are looked up only inside one row.
    target.mTitle = Utils.findRequiredViewAsType(view, R.id.profile_selector_item_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(view, R.id.profile_selector_item_description, "field 'mDescription'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(view, R.id.profile_selector_item_icon, "field 'mImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContextSelectorAdapter.ViewHolder target = this.target;
    // Nulling target before the fields makes any repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;
    target.mImage = null;
  }
}
