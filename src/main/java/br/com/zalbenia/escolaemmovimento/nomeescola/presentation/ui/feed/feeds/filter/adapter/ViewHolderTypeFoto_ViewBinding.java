/*
 * Sets and clears the three view fields of a ViewHolderTypeFoto. The constructor looks each one up
 * by id in the item view. unbind nulls them and may run only once, because it first drops its own
 * reference to the holder.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderTypeFoto_ViewBinding implements Unbinder {
  private ViewHolderTypeFoto target;

  public ViewHolderTypeFoto_ViewBinding(ViewHolderTypeFoto target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is not found or
    // the view has another class.
    target.mTitleFoto = Utils.findRequiredViewAsType(source, R.id.tv_foto, "field 'mTitleFoto'", TextView.class);
    target.mIconFoto = Utils.findRequiredViewAsType(source, R.id.iv_icon_fot, "field 'mIconFoto'", ImageView.class);
    target.mFotoChk = Utils.findRequiredViewAsType(source, R.id.chkBoxFot, "field 'mFotoChk'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ViewHolderTypeFoto target = this.target;
    // target is nulled just after this check, so calling unbind twice ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleFoto = null;
    target.mIconFoto = null;
    target.mFotoChk = null;
  }
}
