package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.details.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import binding.BindingUtils;

public class RequisitionCommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RequisitionCommentsAdapter.ViewHolder target;

    public RequisitionCommentsAdapter$ViewHolder_ViewBinding(RequisitionCommentsAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted field name appears in the error raised when the view is absent.
        target.mMessage = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_item_message, "field 'mMessage'", TextView.class);
        target.mSender = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_item_sender, "field 'mSender'", TextView.class);
        target.mSystemMessage = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_item_system_message, "field 'mSystemMessage'", TextView.class);
        target.mParent = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_main_view, "field 'mParent'", RelativeLayout.class);
        target.mImageParent = BindingUtils.findRequiredView(source, R.id.req_comment_item_icon_rl, "field 'mImageParent'");
        target.mImageParentRight = BindingUtils.findRequiredView(source, R.id.req_comment_item_icon_rl_right, "field 'mImageParentRight'");
        target.mUnread = BindingUtils.findRequiredView(source, R.id.req_comment_item_badge_rl, "field 'mUnread'");
        target.mUnreadNumber = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_item_badge, "field 'mUnreadNumber'", TextView.class);
        target.mAvatarLeft = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_item_icon, "field 'mAvatarLeft'", ImageView.class);
        target.mAvatarRight = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_item_icon_right, "field 'mAvatarRight'", ImageView.class);
        target.mAvatarNameLeft = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_item_icon_text, "field 'mAvatarNameLeft'", TextView.class);
        target.mAvatarNameRight = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_item_icon_text_right, "field 'mAvatarNameRight'", TextView.class);
        target.mAttachContainer = BindingUtils.findRequiredView(source, R.id.req_comment_item_attach_container, "field 'mAttachContainer'");
        target.mAttach = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_item_attach, "field 'mAttach'", TextView.class);
        target.mContainer = BindingUtils.findRequiredView(source, R.id.req_comment_item_cell, "field 'mContainer'");
        target.mAttachIcon = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_item_attach_icon, "field 'mAttachIcon'", TextView.class);
        target.mAttachDate = BindingUtils.findRequiredViewAsType(source, R.id.req_comment_item_attach_date, "field 'mAttachDate'", TextView.class);
    }

    @Override
    public void unbind() {
        RequisitionCommentsAdapter.ViewHolder target = this.target;
        // unbind works once. A second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields, so this binding no longer holds the
        // holder.
        this.target = null;

        // Nulling each field stops the holder from keeping the row's view tree alive.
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
