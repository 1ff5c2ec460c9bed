/*
 * Connects a ViewHolderTags to its layout by looking up six required views by id and type and
 * assigning them to the holder's fields: icon, title, count text, arrow, badge layout and badge
 * image. unbind nulls all six and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ViewHolderTags_ViewBinding implements Unbinder {
    private ViewHolderTags target;

    public ViewHolderTags_ViewBinding(ViewHolderTags target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view has another
        // type, so every layout used for these rows needs all six views.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.navigation_badge, "field 'count'", TextView.class);
        target.arrow = Utils.findRequiredViewAsType(source, R.id.navigation_item_see_more, "field 'arrow'", ImageView.class);
        target.mBadgeLayout = Utils.findRequiredViewAsType(source, R.id.navigation_badge_rl, "field 'mBadgeLayout'", FrameLayout.class);
        target.mBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mBadge'", ImageView.class);
    }

    @Override
    public void unbind() {
        ViewHolderTags target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what lets the null check above catch a repeated
        // call.
        this.target = null;

        target.mIcon = null;
        target.mTitle = null;
        target.count = null;
        target.arrow = null;
        target.mBadgeLayout = null;
        target.mBadge = null;
    }
}
