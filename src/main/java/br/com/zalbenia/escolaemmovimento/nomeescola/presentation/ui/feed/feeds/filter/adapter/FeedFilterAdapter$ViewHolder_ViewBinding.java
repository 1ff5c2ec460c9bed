/*
 * Wires the sixteen view fields of a FeedFilterAdapter.ViewHolder to the children of its inflated
 * row, and clears them later. The constructor fills each holder field by resource id. unbind()
 * nulls the same fields exactly once and refuses a second call.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class FeedFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind() sets this to null, and that null is how a repeated unbind() is
   * detected.
   */
  private FeedFilterAdapter.ViewHolder target;

  public FeedFilterAdapter$ViewHolder_ViewBinding(FeedFilterAdapter.ViewHolder target,
                                                                   View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException naming the quoted field when the id is
    // missing from the layout or the view has another class. A layout change therefore fails when
    // the holder is created, not later when a row is bound.
    target.icon = Utils.findRequiredViewAsType(source, R.id.feed_list_item_icon_image, "field 'icon'", ImageView.class);
    target.markIcon = Utils.findRequiredViewAsType(source, R.id.feed_mark_icon, "field 'markIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.feed_list_item_summary, "field 'tvTitle'", TextView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.feed_list_item_sender_textview, "field 'authorName'", TextView.class);
    target.dayMonth = Utils.findRequiredViewAsType(source, R.id.feed_date, "field 'dayMonth'", TextView.class);
    // The border and attachment fields are plain View, so only the presence of these ids is
    // checked, not their class.
    target.feedCircularBorder = Utils.findRequiredView(source, R.id.feed_list_item_circular_border, "field 'feedCircularBorder'");
    target.viewBackgroundLeft = Utils.findRequiredViewAsType(source, R.id.view_background_Left, "field 'viewBackgroundLeft'", RelativeLayout.class);
    target.detailButton = Utils.findRequiredViewAsType(source, R.id.feed_list_item_detail_button, "field 'detailButton'", ImageView.class);
    target.mAttachmentIcon = Utils.findRequiredView(source, R.id.feed_list_item_has_attachment, "field 'mAttachmentIcon'");
    // The recipient label is the only optional lookup: if the layout lacks this id, the field is
    // left null instead of throwing.
    target.mRecipientName = Utils.findOptionalViewAsType(source, R.id.feed_list_item_recipient_textview, "field 'mRecipientName'", TextView.class);
    target.imageActivityBackground = Utils.findRequiredViewAsType(source, R.id.feed_list_item_icon_image_background, "field 'imageActivityBackground'", ImageView.class);
    target.markedItem = Utils.findRequiredViewAsType(source, R.id.view_marked_item, "field 'markedItem'", ConstraintLayout.class);
    target.filedItem = Utils.findRequiredViewAsType(source, R.id.view_filed_item, "field 'filedItem'", ConstraintLayout.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.view_item_type, "field 'typeLayout'", RelativeLayout.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'typeText'", TextView.class);
    target.littleIconLogo = Utils.findRequiredViewAsType(source, R.id.iv_type_icon, "field 'littleIconLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedFilterAdapter.ViewHolder target = this.target;
    // A second unbind() ends here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row views, even if the holder
    // object itself stays referenced.
    target.icon = null;
    target.markIcon = null;
    target.tvTitle = null;
    target.authorName = null;
    target.dayMonth = null;
    target.feedCircularBorder = null;
    target.viewBackgroundLeft = null;
    target.detailButton = null;
    target.mAttachmentIcon = null;
    target.mRecipientName = null;
    target.imageActivityBackground = null;
    target.markedItem = null;
    target.filedItem = null;
    target.typeLayout = null;
    target.typeText = null;
    target.littleIconLogo = null;
  }
}
