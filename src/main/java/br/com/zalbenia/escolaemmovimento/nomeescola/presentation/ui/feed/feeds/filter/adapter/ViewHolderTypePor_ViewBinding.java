/*
 * Connects ViewHolderTypePor's three view fields to views in its row and later disconnects them.
 * The constructor finds each view by id in the source and keeps the holder; unbind clears the
 * fields and may run once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderTypePor_ViewBinding implements Unbinder {
  private ViewHolderTypePor target;

  public ViewHolderTypePor_ViewBinding(ViewHolderTypePor target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class; the quoted
    // field name is put in the error.
    target.mTitleport = Utils.findRequiredViewAsType(source, R.id.tv_port, "field 'mTitleport'", TextView.class);
    target.mIconport = Utils.findRequiredViewAsType(source, R.id.iv_icon_port, "field 'mIconport'", ImageView.class);
    target.mportChk = Utils.findRequiredViewAsType(source, R.id.chkBoxport, "field 'mportChk'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ViewHolderTypePor target = this.target;
    // Calling unbind twice reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleport = null;
    target.mIconport = null;
    target.mportChk = null;
  }
}
