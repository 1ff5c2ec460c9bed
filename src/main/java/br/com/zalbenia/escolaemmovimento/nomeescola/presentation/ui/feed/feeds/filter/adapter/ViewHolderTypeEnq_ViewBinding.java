/*
 * Assigns the three views of a ViewHolderTypeEnq from its item view and releases them in unbind.
 * Each lookup is by id. unbind clears the holder's fields and may be called only once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderTypeEnq_ViewBinding implements Unbinder {
  private ViewHolderTypeEnq target;

  public ViewHolderTypeEnq_ViewBinding(ViewHolderTypeEnq target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field name, if the id is missing or the view has
    // a different class.
    target.mTitleenq = Utils.findRequiredViewAsType(source, R.id.tv_enq, "field 'mTitleenq'", TextView.class);
    target.mIconenq = Utils.findRequiredViewAsType(source, R.id.iv_icon_enq, "field 'mIconenq'", ImageView.class);
    target.menqChk = Utils.findRequiredViewAsType(source, R.id.chkBoxenq, "field 'menqChk'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ViewHolderTypeEnq target = this.target;
    // Because target is nulled just below, calling unbind again reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleenq = null;
    target.mIconenq = null;
    target.menqChk = null;
  }
}
