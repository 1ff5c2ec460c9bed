/*
 * Fills a ViewHolderTypeNews's three view fields from its item view and releases them in unbind.
 * Each view is found by id in the constructor. unbind nulls the fields and can succeed only once,
 * since it first discards its holder reference.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderTypeNews_ViewBinding implements Unbinder {
  private ViewHolderTypeNews target;

  public ViewHolderTypeNews_ViewBinding(ViewHolderTypeNews target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the field name in the message, when no view has the id
    // or the view has another class.
    target.mTitleNews = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'mTitleNews'", TextView.class);
    target.mIconNews = Utils.findRequiredViewAsType(source, R.id.iv_icon_news, "field 'mIconNews'", ImageView.class);
    target.mNewsChk = Utils.findRequiredViewAsType(source, R.id.chkBoxNews, "field 'mNewsChk'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ViewHolderTypeNews target = this.target;
    // target is cleared on the next line, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNews = null;
    target.mIconNews = null;
    target.mNewsChk = null;
  }
}
