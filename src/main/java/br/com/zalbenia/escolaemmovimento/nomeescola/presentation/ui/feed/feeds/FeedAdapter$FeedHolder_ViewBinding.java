/*
 * Connects each view field of a feed row holder to its view in the inflated row layout, and later
 * releases those references. The constructor runs once per holder. It is called from
 * ButterKnife.bind in the holder's constructor, and it must finish before the holder touches any
 * of these fields. Required lookups fail with an exception that names the field when the id is
 * absent or the view has another type. Optional lookups leave the field null. unbind reverses the
 * work and may be called only once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedLikeButton;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedMarkButton;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class FeedAdapter$FeedHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind, so a null value marks the binding as already
   * cleared.
   */
  private FeedAdapter.FeedHolder target;

  public FeedAdapter$FeedHolder_ViewBinding(FeedAdapter.FeedHolder target, View view) {
    this.target = target;

    // Every lookup searches under the row's root view, so each id must be unique inside the row
    // layout or the first match wins.
    target.imageActivity = Utils.findRequiredViewAsType(view, R.id.feed_list_item_icon_image, "field 'imageActivity'", ImageView.class);
    target.mDate = Utils.findRequiredViewAsType(view, R.id.feed_date, "field 'mDate'", TextView.class);
    target.sender = Utils.findRequiredViewAsType(view, R.id.feed_list_item_sender_textview, "field 'sender'", TextView.class);
    target.title = Utils.findRequiredViewAsType(view, R.id.feed_list_item_summary, "field 'title'", TextView.class);
    target.detailButton = Utils.findRequiredViewAsType(view, R.id.feed_list_item_detail_button, "field 'detailButton'", ImageView.class);
    target.imageMessage = Utils.findRequiredViewAsType(view, R.id.feed_message_image, "field 'imageMessage'", ImageView.class);
    target.imageActivityBackground = Utils.findRequiredViewAsType(view, R.id.feed_list_item_icon_image_background, "field 'imageActivityBackground'", ImageView.class);
    // Required but untyped: the field is a plain View, so no cast check is made, only a presence
    // check.
    target.loadingView = Utils.findRequiredView(view, R.id.feed_loading_image, "field 'loadingView'");
    // Optional lookup: rows whose layout lacks this id get null here instead of an exception, so
    // code that reads this field must check for null.
    target.archieve = Utils.findOptionalViewAsType(view, R.id.feed_list_item_has_archieve, "field 'archieve'", ImageView.class);
    // Plain findViewById, so a missing view silently yields null with no field name in any error;
    // the holder declares this field nullable and checks it before use.
    target.feedCircularBorder = view.findViewById(R.id.feed_list_item_circular_border);
    target.parent = Utils.findRequiredView(view, R.id.content_layout, "field 'parent'");
    // Optional like the archive icon; the holder only hides this text view when it is non-null.
    target.mRecipientName = Utils.findOptionalViewAsType(view, R.id.feed_list_item_recipient_textview, "field 'mRecipientName'", TextView.class);
    target.mPlayVideoImage = Utils.findRequiredViewAsType(view, R.id.feed_video_play_image, "field 'mPlayVideoImage'", ImageView.class);
    target.mLikeBtn = Utils.findRequiredViewAsType(view, R.id.feed_list_item_like_btn, "field 'mLikeBtn'", FeedLikeButton.class);
    target.markBtn = Utils.findRequiredViewAsType(view, R.id.feed_list_item_marker_btn, "field 'markBtn'", FeedMarkButton.class);
    target.mAnswerBtn = Utils.findRequiredViewAsType(view, R.id.feed_list_item_answer_btn, "field 'mAnswerBtn'", FeedLikeButton.class);
    target.mBtnContainer = Utils.findRequiredView(view, R.id.feed_list_item_btn_container, "field 'mBtnContainer'");
    target.mBtnDivider = Utils.findRequiredView(view, R.id.feed_list_item_btn_divider, "field 'mBtnDivider'");
    target.mAttachmentIcon = Utils.findRequiredView(view, R.id.feed_list_item_has_attachment, "field 'mAttachmentIcon'");
    target.viewBackgroundRight = Utils.findRequiredViewAsType(view, R.id.view_background_Right, "field 'viewBackgroundRight'", ConstraintLayout.class);
    target.viewForeground = Utils.findRequiredViewAsType(view, R.id.viewForeground, "field 'viewForeground'", RelativeLayout.class);
    target.viewBackgroundLeft = Utils.findRequiredViewAsType(view, R.id.view_background_Left, "field 'viewBackgroundLeft'", ConstraintLayout.class);
    target.markIcon = Utils.findRequiredViewAsType(view, R.id.feed_mark_icon, "field 'markIcon'", ImageView.class);
    target.archiveIcon = Utils.findRequiredViewAsType(view, R.id.feed_archive_icon, "field 'archiveIcon'", ImageView.class);
    // All fields are now set, so the holder's constructor can attach listeners and layout changes
    // right after binding.
    target.markedItem = Utils.findRequiredViewAsType(view, R.id.view_marked_item, "field 'markedItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.FeedHolder target = this.target;
    // A second unbind on the same binding fails here instead of silently nulling an already
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // The binding drops its own reference first, so the holder can be collected even if it is held
    // elsewhere.
    this.target = null;

    // Nulling every field lets the views be garbage collected; the holder must not be bound again
    // after this point.
    target.imageActivity = null;
    target.mDate = null;
    target.sender = null;
    target.title = null;
    target.detailButton = null;
    target.imageMessage = null;
    target.imageActivityBackground = null;
    target.loadingView = null;
    target.archieve = null;
    target.feedCircularBorder = null;
    target.parent = null;
    target.mRecipientName = null;
    target.mPlayVideoImage = null;
    target.mLikeBtn = null;
    target.markBtn = null;
    target.mAnswerBtn = null;
    target.mBtnContainer = null;
    target.mBtnDivider = null;
    target.mAttachmentIcon = null;
    target.viewBackgroundRight = null;
    target.viewForeground = null;
    target.viewBackgroundLeft = null;
    target.markIcon = null;
    target.archiveIcon = null;
    target.markedItem = null;
  }
}
