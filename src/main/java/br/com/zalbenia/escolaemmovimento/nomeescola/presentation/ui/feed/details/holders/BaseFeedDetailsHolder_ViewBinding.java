/*
 * Connects a BaseFeedDetailsHolder to the views of its layout and later releases them. The
 * constructor looks up each required id in the source view and assigns it to the matching holder
 * field. It then builds mButtons from the same five response buttons, so the list entries and the
 * single fields refer to the same Button objects. unbind drops the holder reference and nulls
 * every field, and it can succeed only once per binding.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class BaseFeedDetailsHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder being filled. It is null after unbind, which is how a second unbind is
     * detected.
     */
    private BaseFeedDetailsHolder target;

    /**
     * Every lookup is required: ButterKnife's Utils throws IllegalStateException naming the quoted
     * field when an id is absent. A layout lacking any of these views therefore fails here at
     * construction rather than later in bindFeedItem.
     */
    public BaseFeedDetailsHolder_ViewBinding(BaseFeedDetailsHolder target, View source) {
        this.target = target;

        target.mSummary = Utils.findRequiredViewAsType(source, R.id.feed_detail_summary_textfield, "field 'mSummary'", TextView.class);
        target.mSender = Utils.findRequiredViewAsType(source, R.id.feed_detail_sender, "field 'mSender'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.feed_detail_date, "field 'mDate'", TextView.class);
        target.mMarkedItem = Utils.findRequiredViewAsType(source, R.id.view_marked_item, "field 'mMarkedItem'", LinearLayout.class);
        target.mFiledItem = Utils.findRequiredViewAsType(source, R.id.view_filed_item, "field 'mFiledItem'", LinearLayout.class);
        target.mIconTypeActivity = Utils.findRequiredViewAsType(source, R.id.feed_detail_icon_activity, "field 'mIconTypeActivity'", ImageView.class);
        target.mIconTypeActivityBackground = Utils.findRequiredViewAsType(source, R.id.feed_detail_icon_activity_background, "field 'mIconTypeActivityBackground'", ImageView.class);
        target.mRecipientName = Utils.findRequiredViewAsType(source, R.id.feed_detail_recipient, "field 'mRecipientName'", TextView.class);
        target.mYes = Utils.findRequiredViewAsType(source, R.id.confirm_button_yes, "field 'mYes'", Button.class);
        target.mNo = Utils.findRequiredViewAsType(source, R.id.confirm_button_no, "field 'mNo'", Button.class);
        target.mMaybe = Utils.findRequiredViewAsType(source, R.id.confirm_button_maybe, "field 'mMaybe'", Button.class);
        target.mAware = Utils.findRequiredViewAsType(source, R.id.aware_button, "field 'mAware'", Button.class);
        target.mSaveEventBtn = Utils.findRequiredViewAsType(source, R.id.action_button_save_event, "field 'mSaveEventBtn'", Button.class);
        // These three fields are declared as View in the holder, so they are looked up without a
        // type argument.
        target.mLayoutButtons = Utils.findRequiredView(source, R.id.feed_detail_bottom_container, "field 'mLayoutButtons'");
        target.mLoadingViewButtons = Utils.findRequiredView(source, R.id.detail_loading_view, "field 'mLoadingViewButtons'");
        target.mConfirmView = Utils.findRequiredView(source, R.id.detail_confirm, "field 'mConfirmView'");
        target.mAnswerSurveyBtn = Utils.findRequiredViewAsType(source, R.id.answer_survey_btn, "field 'mAnswerSurveyBtn'", Button.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.detail_image, "field 'mImage'", ImageView.class);
        // listFilteringNull drops null entries, but the required lookups throw instead of
        // returning null. The list therefore holds all five buttons in this order, matching the
        // BindViews order on the field.
        target.mButtons =
                Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.confirm_button_yes, "field 'mButtons'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.confirm_button_no, "field 'mButtons'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.confirm_button_maybe, "field 'mButtons'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.aware_button, "field 'mButtons'", Button.class),
                Utils.findRequiredViewAsType(source, R.id.action_button_save_event, "field 'mButtons'", Button.class));
    }

    @Override
    public void unbind() {
        BaseFeedDetailsHolder target = this.target;
        // A second call fails here because the first call sets target to null before it clears the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the holder's references to the views. Any later bindFeedItem
        // or onClick on this holder would then meet null fields.
        target.mSummary = null;
        target.mSender = null;
        target.mDate = null;
        target.mMarkedItem = null;
        target.mFiledItem = null;
        target.mIconTypeActivity = null;
        target.mIconTypeActivityBackground = null;
        target.mRecipientName = null;
        target.mYes = null;
        target.mNo = null;
        target.mMaybe = null;
        target.mAware = null;
        target.mSaveEventBtn = null;
        target.mLayoutButtons = null;
        target.mLoadingViewButtons = null;
        target.mConfirmView = null;
        target.mAnswerSurveyBtn = null;
        target.mImage = null;
        target.mButtons = null;
    }
}
