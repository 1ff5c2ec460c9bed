/*
 * Connects ViewHolderTypeOcor's three view fields to views in its row and disconnects them again.
 * The constructor looks up each field by id in the source view and stores the holder; unbind nulls
 * the fields and works only once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderTypeOcor_ViewBinding implements Unbinder {
  private ViewHolderTypeOcor target;

  public ViewHolderTypeOcor_ViewBinding(ViewHolderTypeOcor target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted field name goes into that error.
    target.mTitleOcor = Utils.findRequiredViewAsType(source, R.id.tv_ocor, "field 'mTitleOcor'", TextView.class);
    target.mIconOcor = Utils.findRequiredViewAsType(source, R.id.iv_icon_ocor, "field 'mIconOcor'", ImageView.class);
    target.mOcorChk = Utils.findRequiredViewAsType(source, R.id.chkBoxocor, "field 'mOcorChk'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ViewHolderTypeOcor target = this.target;
    // A second unbind finds target already null and throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleOcor = null;
    target.mIconOcor = null;
    target.mOcorChk = null;
  }
}
