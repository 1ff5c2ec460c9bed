/*
 * Connects a ViewHolderTypeEntSai to the three views in its item view and disconnects them in
 * unbind. Views are found by id in the constructor. unbind nulls them and rejects a repeat call.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderTypeEntSai_ViewBinding implements Unbinder {
  private ViewHolderTypeEntSai target;

  public ViewHolderTypeEntSai_ViewBinding(ViewHolderTypeEntSai target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the field name in the message, when the id is absent or
    // the view is of the wrong class.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_ent_sai, "field 'mTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon_ent_sai, "field 'mIcon'", ImageView.class);
    target.mChk = Utils.findRequiredViewAsType(source, R.id.chkBoxent_sai, "field 'mChk'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ViewHolderTypeEntSai target = this.target;
    // Since target is cleared on the next line, a second unbind hits this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mIcon = null;
    target.mChk = null;
  }
}
