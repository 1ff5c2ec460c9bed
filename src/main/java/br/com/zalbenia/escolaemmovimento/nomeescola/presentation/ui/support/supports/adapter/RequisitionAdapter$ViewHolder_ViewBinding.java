/*
 * Connects the public view fields of RequisitionAdapter.ViewHolder to the views inside one
 * inflated item layout, and later releases them. ButterKnife.bind(this, itemView) in the
 * ViewHolder constructor finds this class by name and calls its constructor, which does every
 * lookup at once against the given root view. unbind may then be called once; after it, all of the
 * holder's view fields are null. The fields set here have to match the @BindView fields declared
 * in the holder.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

public class RequisitionAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private RequisitionAdapter.ViewHolder target;

  /**
   * Each required lookup throws an exception naming the field when the id is missing from the
   * layout or has another view type. A layout that drops any of the seven required views therefore
   * fails as soon as a holder is created.
   */
  public RequisitionAdapter$ViewHolder_ViewBinding(RequisitionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.requisition_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.requisition_description, "field 'mDescription'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.requisition_icon, "field 'mImage'", ImageView.class);
    target.mTextImage = Utils.findRequiredViewAsType(source, R.id.requisition_icon_text, "field 'mTextImage'", TextView.class);
    target.mLastUpdateDate = Utils.findRequiredViewAsType(source, R.id.requisition_last_update_date, "field 'mLastUpdateDate'", TextView.class);
    target.mStatusName = Utils.findRequiredViewAsType(source, R.id.requisition_status_name, "field 'mStatusName'", TextView.class);
    target.mAttendantName = Utils.findRequiredViewAsType(source, R.id.requisition_attendant, "field 'mAttendantName'", TextView.class);
    // A plain findViewById with no type check, so the field is simply null when the layout lacks
    // this id.
    target.mStatusBackground = source.findViewById(R.id.requisition_status_background);
    // Optional lookups leave the field null when the layout lacks the id. The holder null-checks
    // several of these before using them.
    target.mRequesterName = Utils.findOptionalViewAsType(source, R.id.requisition_requester, "field 'mRequesterName'", TextView.class);
    target.mBackgroundBorderImage = Utils.findOptionalViewAsType(source, R.id.requisition_border_icon, "field 'mBackgroundBorderImage'", ImageView.class);
    target.mDeliverChannelName = Utils.findOptionalViewAsType(source, R.id.requisition_channel_name, "field 'mDeliverChannelName'", TextView.class);
    target.mTypeImage = Utils.findOptionalViewAsType(source, R.id.requisition_type_icon, "field 'mTypeImage'", ImageView.class);
    target.mTypeBackgroundImage = Utils.findOptionalViewAsType(source, R.id.requisition_type_icon_2, "field 'mTypeBackgroundImage'", ImageView.class);
    target.mSeeMore = Utils.findOptionalViewAsType(source, R.id.requisition_see_more, "field 'mSeeMore'", ImageView.class);
    target.mChildName = Utils.findOptionalViewAsType(source, R.id.requisition_status_child_name, "field 'mChildName'", TextView.class);
    target.mBottomContainer = source.findViewById(R.id.requisition_botton_info_ln);
    target.mArchiveContainer = source.findViewById(R.id.requisition_undo_archive_container);
    target.mCardViewContainer = source.findViewById(R.id.requisition_card_view);
    target.mUndo = Utils.findOptionalViewAsType(source, R.id.requisition_undo, "field 'mUndo'", Button.class);
    target.mArchiveInfo = Utils.findOptionalViewAsType(source, R.id.requisition_archived_txv, "field 'mArchiveInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    RequisitionAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the item's views.
    target.mTitle = null;
    target.mDescription = null;
    target.mImage = null;
    target.mTextImage = null;
    target.mLastUpdateDate = null;
    target.mStatusName = null;
    target.mAttendantName = null;
    target.mStatusBackground = null;
    target.mRequesterName = null;
    target.mBackgroundBorderImage = null;
    target.mDeliverChannelName = null;
    target.mTypeImage = null;
    target.mTypeBackgroundImage = null;
    target.mSeeMore = null;
    target.mChildName = null;
    target.mBottomContainer = null;
    target.mArchiveContainer = null;
    target.mCardViewContainer = null;
    target.mUndo = null;
    target.mArchiveInfo = null;
  }
}
