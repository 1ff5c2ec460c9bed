/*
 * Connects ViewHolderTypeVid's three view fields to views in its row and disconnects them later.
 * The constructor looks each up by id in the source view and stores the holder; unbind nulls the
 * fields and runs only once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderTypeVid_ViewBinding implements Unbinder {
  private ViewHolderTypeVid target;

  public ViewHolderTypeVid_ViewBinding(ViewHolderTypeVid target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class; the
    // quoted field name appears in that error.
    target.mTitlevid = Utils.findRequiredViewAsType(source, R.id.tv_vid, "field 'mTitlevid'", TextView.class);
    target.mIconvid = Utils.findRequiredViewAsType(source, R.id.iv_icon_vid, "field 'mIconvid'", ImageView.class);
    target.mvidChk = Utils.findRequiredViewAsType(source, R.id.chkBoxvid, "field 'mvidChk'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ViewHolderTypeVid target = this.target;
    // A second unbind hits this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlevid = null;
    target.mIconvid = null;
    target.mvidChk = null;
  }
}
