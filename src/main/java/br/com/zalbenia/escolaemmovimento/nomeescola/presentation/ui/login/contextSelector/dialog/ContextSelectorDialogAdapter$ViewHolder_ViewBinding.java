/*
 * Butter Knife view binding for the context selector dialog's item view holder. The constructor
 * looks up the item's title view and stores it in the holder's mTitle field, so a missing view or
 * one that is not a TextView fails as soon as the binding is built.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.contextSelector.dialog;

import android.view.View;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ContextSelectorDialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ContextSelectorDialogAdapter$ViewHolder_ViewBinding(ContextSelectorDialogAdapter.ViewHolder holder,
      View view) {
    TextView title = Utils.findRequiredViewAsType(view, R.id.profile_selector_item_title, "field 'mTitle'", TextView.class);
    holder.mTitle = title;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
