/*
 * Connects a FeedAttachmentsViewHolder to its row view. The constructor resolves each of the
 * holder's twelve view fields by resource id, and `unbind` nulls the same fields so the holder
 * stops referencing the views. Required lookups throw when an id is absent from the layout, and
 * typed lookups also throw when the view is not of the expected class.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class FeedAttachmentsViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by `unbind`; a null value marks the bindings as already released.
     */
    private FeedAttachmentsViewHolder target;

    public FeedAttachmentsViewHolder_ViewBinding(FeedAttachmentsViewHolder target, View source) {
        this.target = target;

        target.mAttachmentName = Utils.findRequiredViewAsType(source, R.id.file_descriptor_name, "field 'mAttachmentName'", TextView.class);
        target.mAttachmentTypeIcon = Utils.findRequiredViewAsType(source, R.id.file_descriptor_icon, "field 'mAttachmentTypeIcon'", ImageView.class);
        // Untyped lookups return a plain View, which matches fields declared as View.
        target.mAttachmentTypeIconContainer = Utils.findRequiredView(source, R.id.file_descriptor_icon_rl, "field 'mAttachmentTypeIconContainer'");
        target.mAttachmentTypeFontAwesomeIcon = Utils.findRequiredViewAsType(source, R.id.file_descriptor_icon_text, "field 'mAttachmentTypeFontAwesomeIcon'", TextView.class);
        // No listener is attached here: the holder's own constructor sets the container's click
        // listener, so `unbind` leaves that listener in place.
        target.mContainer = Utils.findRequiredView(source, R.id.file_descriptor_container, "field 'mContainer'");
        target.mCardView = Utils.findRequiredView(source, R.id.file_descriptor_card_view, "field 'mCardView'");
        target.mSeparator = Utils.findRequiredView(source, R.id.event_detail_top_divider, "field 'mSeparator'");
        // Resolved like the others even though `bind` never uses this view.
        target.mIconSeeNext = Utils.findRequiredViewAsType(source, R.id.navigation_item_see_more, "field 'mIconSeeNext'", ImageView.class);
        target.mVideoThumbnailImage = Utils.findRequiredViewAsType(source, R.id.file_video_thumb_image, "field 'mVideoThumbnailImage'", ImageView.class);
        target.mFileSizeTxv = Utils.findRequiredViewAsType(source, R.id.file_size_txv, "field 'mFileSizeTxv'", TextView.class);
        target.mVideoDurationTxv = Utils.findRequiredViewAsType(source, R.id.file_video_duration_txv, "field 'mVideoDurationTxv'", TextView.class);
        target.mVideoPlayImage = Utils.findRequiredView(source, R.id.file_video_play_image, "field 'mVideoPlayImage'");
    }

    @Override
    public void unbind() {
        FeedAttachmentsViewHolder target = this.target;
        // Calling `unbind` twice throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is cleared here, in the same order.
        target.mAttachmentName = null;
        target.mAttachmentTypeIcon = null;
        target.mAttachmentTypeIconContainer = null;
        target.mAttachmentTypeFontAwesomeIcon = null;
        target.mContainer = null;
        target.mCardView = null;
        target.mSeparator = null;
        target.mIconSeeNext = null;
        target.mVideoThumbnailImage = null;
        target.mFileSizeTxv = null;
        target.mVideoDurationTxv = null;
        target.mVideoPlayImage = null;
    }
}
