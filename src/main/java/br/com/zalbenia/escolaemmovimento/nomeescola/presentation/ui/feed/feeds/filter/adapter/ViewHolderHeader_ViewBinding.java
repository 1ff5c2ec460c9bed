/*
 * Connects a ViewHolderHeader to its layout by finding the required headerMark view and storing it
 * as mTitle. unbind clears it and throws IllegalStateException if it is called again.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderHeader_ViewBinding implements Unbinder {
    private ViewHolderHeader target;

    public ViewHolderHeader_ViewBinding(ViewHolderHeader target, View source) {
        this.target = target;

        // Throws, naming mTitle, if the layout has no headerMark TextView.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerMark, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ViewHolderHeader target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
