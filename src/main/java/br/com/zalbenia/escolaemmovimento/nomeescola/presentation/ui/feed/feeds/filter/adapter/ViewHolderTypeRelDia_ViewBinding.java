/*
 * Connects ViewHolderTypeRelDia's three view fields to views in its row and disconnects them
 * again. The constructor finds each by id in the source view and keeps the holder; unbind nulls
 * the fields and is allowed only once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderTypeRelDia_ViewBinding implements Unbinder {
  private ViewHolderTypeRelDia target;

  public ViewHolderTypeRelDia_ViewBinding(ViewHolderTypeRelDia target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the found view is of another class,
    // naming the quoted field in the error.
    target.mTitleenq = Utils.findRequiredViewAsType(source, R.id.tv_rel_dia, "field 'mTitleenq'", TextView.class);
    target.mIconenq = Utils.findRequiredViewAsType(source, R.id.iv_icon_rel_dia, "field 'mIconenq'", ImageView.class);
    target.menqChk = Utils.findRequiredViewAsType(source, R.id.chkBoxrel_dia, "field 'menqChk'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ViewHolderTypeRelDia target = this.target;
    // A repeated unbind sees target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleenq = null;
    target.mIconenq = null;
    target.menqChk = null;
  }
}
