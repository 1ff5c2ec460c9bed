/*
 * Feeds a RecyclerView with one support request's conversation: a header row with the request's
 * details, one row per comment, and a loading footer as the last row. onCreateViewHolder picks a
 * layout and holder type from the view type, and the onBind methods pass each row to its holder.
 * The comment holder draws every comment as a chat bubble. It places the bubble by whether the
 * comment is from the current user, and groups consecutive comments from the same sender by hiding
 * repeated avatars and names. The header, item ids and comment colouring all read the shared
 * requisition field, so setRequisition must run before rows are bound. Clicks are shifted by one
 * position to skip the header, then passed to CommentActionListener.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.details.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports.adapter.RequisitionAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.Locale;

import adapters.CollectionAdapterBase;
import app.media.AppUtils;
import app.media.DateUtils;
import app.request.SupportRequest;
import comments.Comment;
import comments.CommentSender;
import ui.images.ImageUtils;
import androidx.core.content.ContextCompat;
import listeners.ItemClickListener;

/**
 * The header item is a SupportRequest and the list entries are Comment objects.
 */
public class RequisitionCommentsAdapter extends CollectionAdapterBase<String,
    SupportRequest, Comment, RecyclerView.ViewHolder> {

    /**
     * Negative codes for the three row kinds. onCreateViewHolder maps each code to a layout, and
     * any other code leaves the returned holder null.
     */
    private static final int ITEM_VIEW_TYPE_ITEM = -10;
    private static final int ITEM_VIEW_TYPE_HEADER = -20;
    private static final int ITEM_VIEW_TYPE_FOOTER = -30;

    /**
     * Read by the header binding, by getItemId for position 0, and by comment binding to colour
     * the first comment, all without a null check.
     */
    private SupportRequest requisition;
    private CommentActionListener listener;
    /**
     * Starts true. The footer row is never removed; it is only switched between VISIBLE and GONE,
     * so the item count stays the same.
     */
    private boolean footerVisible;

    public RequisitionCommentsAdapter(CommentActionListener listener) {
        super(null, true, true);
        this.listener = listener;
        this.setFooterKey("footer");
        this.setHeaderItem(requisition);
        this.footerVisible = true;
    }

     // ============================================================================================
    // Helpers
    // ============================================================================================

    private boolean isSameSender(int position, Comment comment) {
        // Reports whether the entry at position belongs to the same group as comment. It is true
        // only when the position is in range, the entry there exists and is not a system message,
        // both comments have senders with equal ids, and both have the same isFromMe flag. bind
        // calls it with position - 1 and position + 1, so at index 0 the check at index -1 fails
        // the range test and yields false.
        Comment previousComment;
        if (position >= 0 && position < getEntryCount()) {
            previousComment = getItem(position);
            if (previousComment == null)
                return false;

            // The neighbour's type must be non-null. A system message never groups with the
            // comment that follows or precedes it.
            boolean isSystemMessage = previousComment.getType().equalsIgnoreCase("SISTEMA");
            if (isSystemMessage) {
                return false;
            } else if (comment.getSender() != null && previousComment.getSender() != null &&
                    (previousComment.getSender().getId() == comment.getSender().getId()) &&
                    (previousComment.isFromMe() == comment.isFromMe())) {
                return true;
            }

        }
        return false;
    }

    /**
     * Only LinearLayout parameters have a gravity field, so views inside any other parent are left
     * unchanged.
     */
    private void setGravity(View view, int gravity) {
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
        }
    }

    /**
     * The attachment row and the message cell get the same gravity, so both sit on the sender's
     * side.
     */
    private void applyGravity(ViewHolder viewHolder, int gravity) {
        setGravity(viewHolder.mAttachContainer, gravity);
        setGravity(viewHolder.mContainer, gravity);
    }

    /**
     * Margins are given in dp and converted to pixels with AppUtils.dpToPx. Nothing happens when
     * the parent's parameters carry no margins or the view has no context.
     */
    private void setMarginsDp(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            Context context = view.getContext();
            if (context == null)
                return;
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams())
                    .setMargins(
                            AppUtils.dpToPx(context.getResources(), left),
                            AppUtils.dpToPx(context.getResources(), top),
                            AppUtils.dpToPx(context.getResources(), right),
                            AppUtils.dpToPx(context.getResources(), bottom));
        }
    }

    // ============================================================================================
    // Public
    // ============================================================================================


    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FooterViewHolder) viewHolder).itemView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The position is ignored. The header always shows the adapter's requisition field.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        holder.bind(requisition);
    }


    /**
     * relativePosition is the comment's index in the entries. bind uses it both to fetch the
     * comment and to look at its neighbours.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int relativePosition) {
        if (viewHolder instanceof ViewHolder) {
            Comment item = getItem(relativePosition);
            ViewHolder holder = (ViewHolder)viewHolder;
            holder.bind(item, relativePosition);
        }
    }

    /**
     * Only stores the request. No notify call is made here, so the caller must refresh the list to
     * redraw the header.
     */
    public void setRequisition(SupportRequest requisition) {
        this.requisition = requisition;
    }

    public void setFooterVisible(boolean visible){
        footerVisible = visible;
        // Rebinding the last row runs onBindFooterViewHolder, which applies the new visibility.
        notifyItemChanged(this.getItemCount() - 1);//the footer is the last item
    }

    /**
     * Builds a stable id from a tagged string rather than from the raw number, so the header and a
     * comment that share the same numeric id still get different ids. Position 0 is the header and
     * gets "REQ_<id>". Any other position p maps to the comment at p - 1; for example, position 3
     * reads entry 2 and gets "COMMENT_<id>". The string's 32-bit hashCode is widened to long, and
     * a missing comment yields -1.
     */
    @Override
    public long getItemId(int relativePosition) {
        String value;

        if (relativePosition == 0) {
            value = String.format(Locale.getDefault(), "REQ_%d", this.requisition.getId());
        } else {
            Comment item = getItem(relativePosition - 1);
            if (item == null) {
                return -1;
            }
            value = String.format(Locale.getDefault(), "COMMENT_%d",item.getId());
        }
        return value.hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        // Each layout is inflated with attachToRoot false, because RecyclerView adds the row to
        // its parent itself.
        switch (viewType) {
            case ITEM_VIEW_TYPE_ITEM: {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.requisition_comments_item, parent, false);
                holder = new ViewHolder(v);

            } break;
            case ITEM_VIEW_TYPE_HEADER: {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.requisition_comments_header, parent, false);
                holder = new HeaderViewHolder(v);

            } break;
            case ITEM_VIEW_TYPE_FOOTER: {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.loading_data_show_more, parent, false);
                holder = new FooterViewHolder(v);
            }
        }
        return holder;
    }

    // ============================================================================================
    // View Holders
    // ============================================================================================


    public class HeaderViewHolder  extends RequisitionAdapter.ViewHolder{

        /**
         * Passes the adapter's listener to the shared request holder. It then hides the see-more
         * control and the bottom container, which are null-checked so layouts without them still
         * work.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView, listener);

            if (mSeeMore != null){
                mSeeMore.setVisibility(View.GONE);
            }
            if (mBottomContainer != null){
                mBottomContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Reads the adapter's requisition field rather than model. The size is a pixel value from
         * getDimensionPixelSize, so it is applied with COMPLEX_UNIT_PX to avoid scaling it a
         * second time.
         */
        public void bind(SupportRequest model) {
            Context context = mDescription.getContext();
            float textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_small_13);

            // The base holder fills its common fields first. The lines below then override the
            // attendant, description, requester, delivery line and text sizes.
            bind(requisition, false);

            if (requisition.getAttendant() != null){
                mAttendantName.setVisibility(View.VISIBLE);
                mAttendantName.setText(context.getString(R.string.req_attendant,
                        requisition.getAttendant().getName()));
            }else{
                mAttendantName.setVisibility(View.GONE);
            }

            // Shows the channel name, or an empty string when the request has no channel.
            mDescription.setText((requisition.getChannel() != null) ?
                    requisition.getChannel().getName() : "");

            String requester = context.getResources().getString(R.string.req_requester);
            if (mRequesterName != null) {
                mRequesterName.setText((requisition.getRequester() != null)?
                        String.format(requester, requisition.getRequester().getName()) : "");
                mRequesterName.setVisibility(View.VISIBLE);
                mRequesterName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            if (mDeliverChannelName != null){
                mDeliverChannelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            mAttendantName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mLastUpdateDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // With a client, the line reads from req_about using the client, team name and team
            // grade, or from req_about_no_team when there is no team. Without a client, the text
            // is emptied and the view's layout height is set to 0 to collapse the row.
            if(requisition.getClient() != null) {
                String clientName = requisition.getClient().getName();

                if(requisition.getTeam() != null) {
                    String teamName = requisition.getTeam().getName();
                    String teamGrade = requisition.getTeam().getGrade();

                    mDeliverChannelName.setText(String.format(context.getResources()
                            .getString(R.string.req_about), clientName, teamName, teamGrade));
                } else {
                    mDeliverChannelName.setText(String.format(context.getResources()
                            .getString(R.string.req_about_no_team), clientName));
                }
            } else {
                mDeliverChannelName.setText("");
                mDeliverChannelName.getLayoutParams().height = 0;
            }

            // Shows the request id through the req_id_title string.
            if (mChildName != null)
                mChildName.setText(context.getString(R.string.req_id_title, requisition.getId()));


            bindStatus(context, mLastUpdateDate, requisition);

            // Runs after bindStatus, so the medium font is the last typeface applied to the date
            // view.
            CalligraphyUtils.applyFontToTextView(context, mLastUpdateDate, "fonts/Roboto-Medium.ttf");
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Subtracting one turns the header's adapter position 0 into -1 before it reaches
                // the listener.
                listener.onItemClick(v, this.getAdapterPosition() - 1);
                //-1 because the header item is fixed and the real position of Comment Item is necessary for the click event
            }
        }

    }

    /**
     * Keeps its own itemView field pointing at the same view as the inherited one.
     * onBindFooterViewHolder toggles that field's visibility.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }


    }

    /**
     * One comment row. Fields are filled by ButterKnife from the row layout. The row holds a
     * message cell, avatar columns on both sides (each an image plus name text), an unread badge,
     * an attachment row and a separate system-message text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.req_comment_item_message)
        TextView mMessage;
        @BindView(R.id.req_comment_item_sender)
        TextView mSender;
        @BindView(R.id.req_comment_item_system_message)
        TextView mSystemMessage;
        @BindView(R.id.req_comment_main_view)
        RelativeLayout mParent;
        @BindView(R.id.req_comment_item_icon_rl)
        View mImageParent;
        @BindView(R.id.req_comment_item_icon_rl_right)
        View mImageParentRight;
        @BindView(R.id.req_comment_item_badge_rl)
        View mUnread;
        @BindView(R.id.req_comment_item_badge)
        TextView mUnreadNumber;
        @BindView(R.id.req_comment_item_icon)
        ImageView mAvatarLeft;
        @BindView(R.id.req_comment_item_icon_right)
        ImageView mAvatarRight;
        @BindView(R.id.req_comment_item_icon_text)
        TextView mAvatarNameLeft;
        @BindView(R.id.req_comment_item_icon_text_right)
        TextView mAvatarNameRight;
        @BindView(R.id.req_comment_item_attach_container)
        View mAttachContainer;
        @BindView(R.id.req_comment_item_attach)
        TextView mAttach;
        @BindView(R.id.req_comment_item_cell)
        View mContainer;
        @BindView(R.id.req_comment_item_attach_icon)
        TextView mAttachIcon;
        @BindView(R.id.req_comment_item_attach_date)
        TextView mAttachDate;

        public ViewHolder(View view) {
            super(view);

            // Must run before the fields below are touched, since it assigns them.
            ButterKnife.bind(this, view);

            Context context = view.getContext();

            // Without a context, both the fonts and the click listeners are skipped.
            if (context == null)
                return;

            // Typefaces are loaded from assets once per holder and reused across rebinds.
            Typeface robotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
            Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

            mMessage.setTypeface(robotoRegular);
            mSender.setTypeface(robotoLight);
            mAttachDate.setTypeface(robotoLight);
            mSystemMessage.setTypeface(robotoLight);

            // Only the attachment row and the message text receive clicks from this holder.
            mAttachContainer.setOnClickListener(this);
            mMessage.setOnClickListener(this);

        }

        /**
         * Builds fresh RelativeLayout parameters on every bind, so rules from an earlier binding
         * of a recycled row do not linger. Own comments sit left of the right avatar with a 42dp
         * left margin. Other comments sit right of the left avatar with a 42dp right margin.
         * START_OF and END_OF are added only on API 17 and above.
         */
        private void applyBubbleStyle(Resources resourcesArg,
                                      View targetView,
                                      boolean applyIfAnswerArg,
                                      boolean isMyCommentArg,
                                      boolean isPreviousComment) {

            RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (isMyCommentArg) {
                newLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.req_comment_item_icon_rl_right);

                if (Build.VERSION.SDK_INT >= 17) {
                    newLayoutParams.addRule(RelativeLayout.START_OF, R.id.req_comment_item_icon_rl_right);
                }

                targetView.setBackgroundResource(R.drawable.support_my_message_background);
                newLayoutParams.setMargins(AppUtils.dpToPx(resourcesArg, 42), AppUtils.dpToPx(resourcesArg, 2), AppUtils.dpToPx(resourcesArg, 4), AppUtils.dpToPx(resourcesArg, 2));
            } else {
                newLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.req_comment_item_icon_rl);

                if (Build.VERSION.SDK_INT >= 17) {
                    newLayoutParams.addRule(RelativeLayout.END_OF, R.id.req_comment_item_icon_rl);
                }

                targetView.setBackgroundResource(R.drawable.support_other_message_background);
                newLayoutParams.setMargins(AppUtils.dpToPx(resourcesArg, 4), AppUtils.dpToPx(resourcesArg, 2), AppUtils.dpToPx(resourcesArg, 42), AppUtils.dpToPx(resourcesArg, 2));
            }

            // The attachment row is also placed below the message cell. Each later
            // setBackgroundResource call overrides the sender-specific background chosen above.
            if(applyIfAnswerArg) {
                newLayoutParams.addRule(RelativeLayout.BELOW, R.id.req_comment_item_cell);

                targetView.setBackgroundResource(R.drawable.support_message_background);
            }

            // A comment that continues a same-sender group gets the neutral background instead of
            // the sender-specific one.
            if(isPreviousComment) {
                targetView.setBackgroundResource(R.drawable.support_message_background);
            }

            targetView.setLayoutParams(newLayoutParams);
        }

        private void clearAttachBackground(String mediaUrlArg) {
            // Resource 0 removes the background. The URL argument is not used.
            mAttachContainer.setBackgroundResource(0);
        }

        public void bind(Comment item, int position) {
            if (item == null)
                return;
            Context context = mParent.getContext();

            if (context == null)
                return;

            // Visibility is reset first because holders are recycled between system and regular
            // comments.
            mParent.setVisibility(View.VISIBLE);
            mSystemMessage.setVisibility(View.GONE);

            // matches requires the whole type string to equal "SISTEMA" exactly. Such comments
            // show only centred text and skip all bubble styling.
            if (item.getType().matches("SISTEMA") ){
                mParent.setVisibility(View.GONE);
                mSystemMessage.setVisibility(View.VISIBLE);
                mSystemMessage.setText(item.getMessage());
            }
            else {

                // The previous neighbour controls whether the avatar and name are shown. The next
                // neighbour controls the gap below the bubble.
                boolean previousIsSameSender = isSameSender(position - 1, item);
                boolean nextIsSameSender = isSameSender(position + 1, item);

                final CommentSender sender = item.getSender();

                mSender.setTextColor(ContextCompat.getColor(context, R.color.message_color_sender_me));
                mAttachDate.setTextColor(ContextCompat.getColor(context, R.color.message_color_sender_me));

                // A 5dp bottom margin is added only after the last comment of a group, which
                // separates groups of different senders.
                if (nextIsSameSender){
                    setMarginsDp(mParent, 0, 0, 0, 0);
                } else {
                    setMarginsDp(mParent, 0, 0, 0, 5);
                }
                TextView message = this.mMessage;
                int color;
                // Only the comment at index 0 can turn link-coloured, and only when the request
                // carries a positive message id.
                if (requisition.getMessageId() != null && requisition.getMessageId() > 0
                    && position == 0){
                    color = R.color.link_color;
                }else {
                    color = R.color.dialog_color_message;
                }
                message.setTextColor(ContextCompat.getColor(context, color));

                // The avatar column is shown on the sender's side. Within a group it is INVISIBLE
                // rather than GONE, so it keeps its width and the bubbles stay aligned.
                if (item.isFromMe()) {
                    mImageParent.setVisibility(View.GONE);
                    mImageParentRight.setVisibility(previousIsSameSender ?
                            View.INVISIBLE : View.VISIBLE);
                } else {
                    mImageParent.setVisibility(previousIsSameSender ?
                            View.INVISIBLE : View.VISIBLE);
                    mImageParentRight.setVisibility(View.GONE);
                }

                applyBubbleStyle(context.getResources(), mContainer, false, item.isFromMe(), previousIsSameSender);

                applyBubbleStyle(context.getResources(), mAttachContainer, true, item.isFromMe(), previousIsSameSender);

                // Without a sender, the avatar and gravity keep whatever an earlier binding of
                // this holder set.
                if (sender != null) {
                    if (item.isFromMe()) {
                        ImageUtils.setAvatar(sender.getImageURL(), sender.getName(), mAvatarRight, mAvatarNameRight, context);
                        applyGravity(this, Gravity.END);
                    } else {
                        ImageUtils.setAvatar(sender.getImageURL(), sender.getName(), mAvatarLeft, mAvatarNameLeft, context);
                        applyGravity(this, Gravity.START);
                    }
                }

                this.mMessage.setText(item.getMessage());

                // A count of 1 uses the singular string. Larger counts are formatted into the
                // plural string, and 0 or less hides the badge.
                if (item.getUnreadCount() > 0){
                    mUnread.setVisibility(View.VISIBLE);
                    if (item.getUnreadCount() == 1){
                        mUnreadNumber.setText(context.getResources().getString(R.string.talk_item_unread_message));
                    } else {
                        mUnreadNumber.setText(String.format(context.getResources().getString(R.string.talk_item_unread_messages), item.getUnreadCount()));
                    }
                } else {
                    mUnread.setVisibility(View.GONE);
                }

                // Only the first comment of a group shows the capitalised first name followed by
                // the chat_sended_at suffix.
                String senderName = "";

                if (item.getSender() != null && !previousIsSameSender) {
                    senderName = AppUtils.capitalizeFirstName(item.getSender().getName())
                            + context.getResources().getString(R.string.chat_sended_at);
                }

                try {
                    // Reformats the stored "yyyy-MM-dd HH:mm:ss" timestamp as "dd/MM HH:mm".
                    String strDate = DateUtils.formatWithPattern(
                            DateUtils.parseDate(item.getCreationDate(), "yyyy-MM-dd HH:mm:ss"), "dd/MM HH:mm");

                    mSender.setText(String.format(Locale.getDefault(), "%s %s", senderName, strDate));
                    mAttachDate.setText(strDate);
                } catch (Exception e) {
                    // On any parse or format failure, only the name is shown and the attachment
                    // date keeps its previous text.
                    mSender.setText(senderName);
                }

                // Hidden by default. The attachment row reappears only when the comment has a
                // non-empty attachment URL.
                mAttachContainer.setVisibility(View.GONE);

                String iconString;
                Integer colorResId;

                // The icon is chosen in this order: image first, then PDF, then a generic file
                // icon, each with its own colour.
                if(item.hasImage()) {
                    iconString = context.getResources().getString(R.string.fa_image);
                    colorResId = android.R.color.holo_green_light;
                } else if(item.hasPdf()) {
                    iconString = context.getResources().getString(R.string.fa_file_pdf);
                    colorResId = android.R.color.holo_red_light;
                } else {
                    iconString = context.getResources().getString(R.string.fa_file);
                    colorResId = android.R.color.holo_blue_bright;
                }

                ImageUtils.setIconText(iconString, mAttachIcon, ContextCompat.getColor(context, colorResId), context);

                if (!TextUtils.isEmpty(item.getAttachmentUrl())) {
                    mAttachContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Header at adapter position 0, so adapter position n maps to comment index n - 1.
            int position = getAdapterPosition()-1;
            //-1 because the header item is fixed and the real position of Comment Item is necessary for the click event

            Comment item = getItem(position);

            // Nothing is dispatched when no comment exists at that index.
            if (item == null)
                return;

            // The clicked view's id selects the callback. Any unmatched id falls through to
            // onItemClick.
            switch (v.getId()) {
                case R.id.req_comment_item_attach_container:
                    listener.onAttachContainerClick(v, position);
                    break;
                case R.id.req_comment_item_attach_image:
                    if(!item.isAttachmentBlocked()) {
                        clearAttachBackground(item.getAttachmentUrl());
                    }

                    listener.onAttachImageClick(v, position);
                    break;
                case R.id.req_comment_item_message:
                    listener.onMessageClick(v, position);
                    break;
                default:
                    listener.onItemClick(v, position);
            }
        }

    }

    /**
     * All callbacks receive the comment's index among the entries, not its adapter position.
     */
    public interface CommentActionListener extends ItemClickListener {
        void onMessageClick(View view, int position);
        void onAttachContainerClick(View view, int position);
        void onAttachImageClick(View view, int position);
    }

}
