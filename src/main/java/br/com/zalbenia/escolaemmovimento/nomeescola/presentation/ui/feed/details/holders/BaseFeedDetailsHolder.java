/*
 * Binds the answer controls of a feed detail view for one ChannelItem and turns taps on them into
 * numbered actions. bindFeedItem is the entry point. It first calls bindAnswerButtons to choose
 * the visible buttons from the item's answer type, then either shows the loading spinner over them
 * or calls bindAnswerState to highlight the stored answer. Styling moves between two looks:
 * applyButtonStyles resets the five list buttons to the unanswered look, and setAnsweredState
 * paints one button with the primary color and white text and icon. Taps reach onClick only for
 * views that setClickListeners, or the aware branch of bindAnswerButtons, has wired to this
 * holder.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

import butterknife.BindView;
import butterknife.BindViews;

import viewholders.FileDescriptorViewHolder;

import app.feed.listener.FeedDetailsListener;

import app.channel.ChannelItem;

import java.util.List;

import app.media.AppUtils;

import ui.images.ImageUtils;

import listeners.ItemClickListener;

public class BaseFeedDetailsHolder extends FileDescriptorViewHolder {


    @BindView(R.id.confirm_button_yes)
    public Button mYes;

    @BindView(R.id.confirm_button_no)
    public Button mNo;

    @BindView(R.id.confirm_button_maybe)
    public Button mMaybe;

    @BindView(R.id.aware_button)
    public Button mAware;

    @BindView(R.id.action_button_save_event)
    public Button mSaveEventBtn;

    @BindView(R.id.view_marked_item)
    public LinearLayout mMarkedItem;

    @BindView(R.id.view_filed_item)
    public LinearLayout mFiledItem;

    @BindView(R.id.feed_detail_summary_textfield)
    public TextView mSummary;

    @BindView(R.id.feed_detail_sender)
    public TextView mSender;

    @BindView(R.id.feed_detail_recipient)
    public TextView mRecipientName;

    @BindView(R.id.feed_detail_date)
    public TextView mDate;

    @BindView(R.id.feed_detail_icon_activity)
    public ImageView mIconTypeActivity;

    @BindView(R.id.feed_detail_icon_activity_background)
    public ImageView mIconTypeActivityBackground;

    @BindView(R.id.feed_detail_bottom_container)
    public View mLayoutButtons;

    @BindView(R.id.detail_loading_view)
    public View mLoadingViewButtons;

    @BindView(R.id.detail_confirm)
    public View mConfirmView;

    @BindView(R.id.answer_survey_btn)
    public Button mAnswerSurveyBtn;

    @BindView(R.id.detail_image)
    public ImageView mImage;

    /**
     * Holds the five response buttons that applyButtonStyles resets together. The survey button is
     * not in this list, so a reset never touches it and it keeps the look setAnsweredState gave
     * it.
     */
    @BindViews({R.id.confirm_button_yes, R.id.confirm_button_no, R.id.confirm_button_maybe, R.id.aware_button, R.id.action_button_save_event,})
    List<Button> mButtons;

    protected BaseFeedDetailsHolder(View itemView, ItemClickListener listener) {
        super(itemView, listener);
    }


    /**
     * Clears any highlight a recycled holder kept from a previous item before a new answer is
     * highlighted. The aware text is restored here because setAnsweredState replaces it with the
     * answered wording.
     */
    private void applyButtonStyles(Context context) {
        for (Button button : mButtons) {
            styleButton(context, button);
        }
        mAware.setText(R.string.dialog_message_aware);
    }

    /**
     * With a null context nothing changes and the button keeps its current look.
     */
    private void styleButton(final Context context, final Button button) {
        if (context != null) {
            button.setBackgroundResource(R.drawable.round_shape_confirm_buttons);
            button.setTextColor(ContextCompat.getColor(context, R.color.dialog_color_text_button));
            button.setCompoundDrawablesWithIntrinsicBounds(null, getButtonIcon(context, button.getId(), false), null, null);
        }
    }

    /**
     * Maps a button id to an icon and tints it white for the answered look, or in the sender color
     * otherwise. Any id not listed, including the save-event button, falls to the save-event icon.
     * Example: confirm_button_no with isWhite false gives ic_answer_no_white tinted
     * feed_details_sender.
     */
    private Drawable getButtonIcon(Context context, int buttonId, boolean isWhite) {

        int refIcon;

        switch (buttonId) {
            case R.id.aware_button:
                refIcon = R.drawable.ic_answer_aware_white;
                break;

            case R.id.confirm_button_yes:
                refIcon = R.drawable.ic_answer_yes_white;
                break;

            case R.id.confirm_button_no:
                refIcon = R.drawable.ic_answer_no_white;
                break;

            case R.id.confirm_button_maybe:
                refIcon = R.drawable.ic_answer_maybe_white;
                break;

            case R.id.answer_survey_btn:
                refIcon = R.drawable.ic_survey_white;
                break;

            default:
                refIcon = R.drawable.ic_save_event_white;
        }

        int refColor = isWhite ? R.color.white : R.color.feed_details_sender;
        return ImageUtils.tintDrawable(ContextCompat.getDrawable(context, refIcon), ContextCompat.getColor(context, refColor));
    }

    private void hideLoading() {
        mLoadingViewButtons.setVisibility(View.GONE);
    }

    /**
     * Codes are compared with matches, which must cover the whole string, so only the exact codes
     * EC, S, N and T select a button. A null or empty id leaves every button in the reset style,
     * and an unknown code such as X returns without any highlight.
     */
    private void bindAnswerState(String answerId) {
        Context context = mYes.getContext();

        boolean isAnswered = AppUtils.isNotBlank(answerId);
        applyButtonStyles(context);

        if (!TextUtils.isEmpty(answerId)) {
            if (answerId.matches("EC")) {
                if (isAnswered) {
                    setAnsweredState(context, mAware);
                    // Removing the listener makes an acknowledged aware button ignore taps until
                    // the EC branch of bindAnswerButtons sets the listener again on the next bind.
                    mAware.setOnClickListener(null);
                }
            } else {
                if (!isAnswered) return;
                Button button;
                if (answerId.matches("S")) {
                    button = mYes;
                } else if (answerId.matches("N")) {
                    button = mNo;
                } else if (answerId.matches("T")) {
                    button = mMaybe;
                } else {
                    return;
                }
                setAnsweredState(context, button);
            }
        }
    }

    private void setAnsweredState(Context context, Button button) {
        if (context == null) return;

        button.setBackground(ImageUtils.getTintedDrawable(R.drawable.round_shape_white, AppUtils.getPrimaryColor(context), context));
        if (button.getId() == R.id.aware_button) {
            button.setText(context.getResources().getString(R.string.dialog_message_aware_answered));
        }
        button.setCompoundDrawablesWithIntrinsicBounds(null, getButtonIcon(context, button.getId(), true), null, null);
        button.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * Later steps override earlier ones. The type-13 block wins over the answer-type branches,
     * even when the answer type is invalid. A null event then hides the save button in every case,
     * type 13 included.
     */
    private void bindAnswerButtons(ChannelItem item) {
        String answerType = item.getTypeAnswer();

        // Starts each bind from a visible container and a hidden survey button, so each branch
        // only changes what differs.
        mLayoutButtons.setVisibility(View.VISIBLE);
        mAnswerSurveyBtn.setVisibility(View.GONE);

        if (!item.isValidTypeAnswer()) {
            mLayoutButtons.setVisibility(View.GONE);
        } else if (answerType.equals("EC")) {
            mConfirmView.setVisibility(View.GONE);
            mAware.setTag("EC");
            mAware.setVisibility(View.VISIBLE);
            mAware.setOnClickListener(this);
        } else if (answerType.equals("SN")) {
            mConfirmView.setVisibility(View.VISIBLE);
            mAware.setVisibility(View.GONE);
            mYes.setVisibility(View.VISIBLE);
            mNo.setVisibility(View.VISIBLE);

            mYes.setTag("S");
            mNo.setTag("N");
            mMaybe.setTag("T");

            // Items that are not an Event lose the maybe and save buttons. Raising the yes and no
            // weights to 2 lets the two remaining buttons fill the row.
            if (!(item instanceof Event)) {

                mSaveEventBtn.setVisibility(View.GONE);
                mMaybe.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mYes.getLayoutParams();
                params.weight = 2;
                mYes.setLayoutParams(params);
                params = (LinearLayout.LayoutParams) mNo.getLayoutParams();
                params.weight = 2;
                mNo.setLayoutParams(params);
            } else {
                mSaveEventBtn.setVisibility(View.VISIBLE);
                mMaybe.setVisibility(View.VISIBLE);
            }
        } else if (answerType.equals("ANSWER_TYPE_SURVEY")) {
            mConfirmView.setVisibility(View.GONE);
            mAware.setVisibility(View.GONE);
            mLoadingViewButtons.setVisibility(View.GONE);
            // The survey button is always drawn in the answered style, whatever answer the item
            // holds.
            setAnsweredState(mAnswerSurveyBtn.getContext(), mAnswerSurveyBtn);
            mAnswerSurveyBtn.setVisibility(View.VISIBLE);
        }

        // Items of type 13 only offer the save-event button
        if (item.getType().intValue() == 13) {
            mLayoutButtons.setVisibility(View.VISIBLE);

            mSaveEventBtn.setVisibility(View.VISIBLE);
            mAware.setVisibility(View.GONE);
            mMaybe.setVisibility(View.GONE);
            mYes.setVisibility(View.GONE);
            mNo.setVisibility(View.GONE);

            // Weight 2 lets the lone save button span the row.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSaveEventBtn.getLayoutParams();
            params.weight = 2;
            params.leftMargin = 1;
            mSaveEventBtn.setLayoutParams(params);
        }

        if ((item.getEvent()) == null) {
            mSaveEventBtn.setVisibility(View.GONE);
        }

    }

    /**
     * The container mLayoutButtons stays as bindAnswerButtons left it, so only the spinner shows
     * inside it.
     */
    private void showLoading() {
        mAware.setVisibility(View.GONE);
        mConfirmView.setVisibility(View.GONE);
        mLoadingViewButtons.setVisibility(View.VISIBLE);
        mAnswerSurveyBtn.setVisibility(View.GONE);
    }

    /**
     * Registers this holder for every button and for the image. Without this call, onClick only
     * receives aware taps wired in bindAnswerButtons.
     */
    protected void setClickListeners() {
        mAware.setOnClickListener(this);
        mYes.setOnClickListener(this);
        mNo.setOnClickListener(this);
        mMaybe.setOnClickListener(this);
        mSaveEventBtn.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mAnswerSurveyBtn.setOnClickListener(this);
    }

    /**
     * Visibility is set first so that the loading branch can hide the answer controls afterwards.
     * With loading false, the spinner is hidden and the answer from getAnswer is highlighted on
     * top of the fresh visibility.
     */
    public void bindFeedItem(ChannelItem item, boolean loading) {
        bindAnswerButtons(item);
        if (loading) {
            showLoading();
        } else {
            hideLoading();
            bindAnswerState(item.getAnswer());
        }
    }

    @Override
    public void onClick(View view) {
        // Action code forwarded to the details listener; 0 falls back to the default click handling
        int action = 0;
        // Example: tapping confirm_button_maybe sends action 5 together with getAdapterPosition(),
        // and tapping the survey button sends 9.
        switch (view.getId()) {
            case R.id.confirm_button_yes:
                action = 3;
                break;
            case R.id.confirm_button_maybe:
                action = 5;
                break;
            case R.id.confirm_button_no:
                action = 4;
                break;
            case R.id.aware_button:
                action = 6;
                break;
            case R.id.detail_image:
                action = 7;
                break;
            case R.id.action_button_save_event:
                action = 8;
                break;
            case R.id.feed_list_item_marker_btn:
                action = 11;
                break;
            case R.id.answer_survey_btn:
                action = 9;
                break;
        }
        // The cast requires the listener given at construction to be a FeedDetailsListener,
        // otherwise any mapped tap throws ClassCastException.
        if (action > 0) {
            ((FeedDetailsListener) listener).onDetailsAction(view, action, getAdapterPosition());
        } else {
            super.onClick(view);
        }
    }
}
