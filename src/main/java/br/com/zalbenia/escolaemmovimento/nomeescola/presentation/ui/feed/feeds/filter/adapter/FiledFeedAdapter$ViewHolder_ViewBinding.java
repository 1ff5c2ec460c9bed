/*
 * Binds a FiledFeedAdapter.ViewHolder through ButterKnife's Unbinder contract. The constructor
 * looks up the required icon view by id and then throws. No target is stored, so unbind() always
 * throws IllegalStateException.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.ImageView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class FiledFeedAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FiledFeedAdapter$ViewHolder_ViewBinding(FiledFeedAdapter.ViewHolder target,
      View source) {
    ImageView icon = Utils.findRequiredViewAsType(source, R.id.icon_fitered_item, "field 'icon'", ImageView.class);
    // The holder has no field to receive the view, so binding always fails here.
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
