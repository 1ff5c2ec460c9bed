/*
 * Connects a ViewHolderKey to its layout. The constructor looks up the four required views by id,
 * checks their types and assigns them to the holder, and unbind sets them back to null. After the
 * first unbind the target reference is gone, so another call throws IllegalStateException.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderKey_ViewBinding implements Unbinder {
    private ViewHolderKey target;

    public ViewHolderKey_ViewBinding(ViewHolderKey target, View source) {
        this.target = target;

        // A missing or wrongly typed view makes the lookup throw with the quoted field name, so
        // the layout must hold all four views.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_search_key_word, "field 'mEditText'", EditText.class);
        target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.tv_word_search, "field 'mIcon'", ImageView.class);
        target.mKeyChk = Utils.findRequiredViewAsType(source, R.id.radio_key_word, "field 'mKeyChk'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ViewHolderKey target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mHint= null;
        target.mIcon = null;
        target.mKeyChk = null;
    }
}
