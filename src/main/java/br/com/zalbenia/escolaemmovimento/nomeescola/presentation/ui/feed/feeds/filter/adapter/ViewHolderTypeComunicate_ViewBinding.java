/*
 * Connects a ViewHolderTypeComunicate to its layout. Three required views are found by id,
 * type-checked and stored on the holder, and unbind clears them. The target is dropped on the
 * first unbind, so a second call throws IllegalStateException.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderTypeComunicate_ViewBinding implements Unbinder {
    private ViewHolderTypeComunicate target;

    public ViewHolderTypeComunicate_ViewBinding(ViewHolderTypeComunicate target, View source) {
        this.target = target;

        // Throws with the quoted field name if the layout lacks one of these ids or the view there
        // has another type.
        target.mTitleCom = Utils.findRequiredViewAsType(source, R.id.tv_comunicate, "field 'mTitleCom'", TextView.class);
        target.mIconCom = Utils.findRequiredViewAsType(source, R.id.iv_icon_com, "field 'mIconCom'", ImageView.class);
        target.mComChk = Utils.findRequiredViewAsType(source, R.id.chkBoxCom, "field 'mComChk'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ViewHolderTypeComunicate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleCom = null;
        target.mIconCom = null;
        target.mComChk = null;
    }
}
