/*
 * Connects a RequisitionCommentsAdapter.ViewHolder to the views inside one inflated comment row,
 * and later releases them. The constructor looks up each view by its id under the source view and
 * stores it in the matching holder field. Where the holder needs a specific widget type, the
 * lookup also casts the view. Butter Knife's Utils throws if a required view is absent, and the
 * quoted field name goes into that error message. unbind clears the same fields and can succeed
 * only once per binding.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.details.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class RequisitionCommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, which is how a second unbind is detected.
     */
    private RequisitionCommentsAdapter.ViewHolder target;

    public RequisitionCommentsAdapter$ViewHolder_ViewBinding(RequisitionCommentsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Every id looked up here must exist in the row layout, or construction fails. Fields
        // typed as plain View are fetched with findRequiredView and need no cast.
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.req_comment_item_message, "field 'mMessage'", TextView.class);
        target.mSender = Utils.findRequiredViewAsType(source, R.id.req_comment_item_sender, "field 'mSender'", TextView.class);
        target.mSystemMessage = Utils.findRequiredViewAsType(source, R.id.req_comment_item_system_message, "field 'mSystemMessage'", TextView.class);
        target.mParent = Utils.findRequiredViewAsType(source, R.id.req_comment_main_view, "field 'mParent'", RelativeLayout.class);
        target.mImageParent = Utils.findRequiredView(source, R.id.req_comment_item_icon_rl, "field 'mImageParent'");
        target.mImageParentRight = Utils.findRequiredView(source, R.id.req_comment_item_icon_rl_right, "field 'mImageParentRight'");
        target.mUnread = Utils.findRequiredView(source, R.id.req_comment_item_badge_rl, "field 'mUnread'");
        target.mUnreadNumber = Utils.findRequiredViewAsType(source, R.id.req_comment_item_badge, "field 'mUnreadNumber'", TextView.class);
        target.mAvatarLeft = Utils.findRequiredViewAsType(source, R.id.req_comment_item_icon, "field 'mAvatarLeft'", ImageView.class);
        target.mAvatarRight = Utils.findRequiredViewAsType(source, R.id.req_comment_item_icon_right, "field 'mAvatarRight'", ImageView.class);
        target.mAvatarNameLeft = Utils.findRequiredViewAsType(source, R.id.req_comment_item_icon_text, "field 'mAvatarNameLeft'", TextView.class);
        target.mAvatarNameRight = Utils.findRequiredViewAsType(source, R.id.req_comment_item_icon_text_right, "field 'mAvatarNameRight'", TextView.class);
        target.mAttachContainer = Utils.findRequiredView(source, R.id.req_comment_item_attach_container, "field 'mAttachContainer'");
        target.mAttach = Utils.findRequiredViewAsType(source, R.id.req_comment_item_attach, "field 'mAttach'", TextView.class);
        target.mContainer = Utils.findRequiredView(source, R.id.req_comment_item_cell, "field 'mContainer'");
        target.mAttachIcon = Utils.findRequiredViewAsType(source, R.id.req_comment_item_attach_icon, "field 'mAttachIcon'", TextView.class);
        target.mAttachDate = Utils.findRequiredViewAsType(source, R.id.req_comment_item_attach_date, "field 'mAttachDate'", TextView.class);
    }

    @Override
    public void unbind() {
        RequisitionCommentsAdapter.ViewHolder target = this.target;
        // A repeated unbind throws instead of doing nothing, so each binding object can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls exactly the seventeen fields assigned in the constructor, so the holder keeps no
        // reference to this row's views.
        target.mMessage = null;
        target.mSender = null;
        target.mSystemMessage = null;
        target.mParent = null;
        target.mImageParent = null;
        target.mImageParentRight = null;
        target.mUnread = null;
        target.mUnreadNumber = null;
        target.mAvatarLeft = null;
        target.mAvatarRight = null;
        target.mAvatarNameLeft = null;
        target.mAvatarNameRight = null;
        target.mAttachContainer = null;
        target.mAttach = null;
        target.mContainer = null;
        target.mAttachIcon = null;
        target.mAttachDate = null;
    }
}
