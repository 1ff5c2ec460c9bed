/*
 * Lays out a message form and its attachments in a RecyclerView. Row 0 holds the recipient, title
 * and body fields, and every later row shows one attachment read from the NewsPostListener. The
 * adapter keeps no list of its own: counts, attachments and receiver totals are asked of callbacks
 * on each bind, and clicks in both holder types report back to it. Updates to the form arrive as a
 * Bundle payload on row 0, and the shouldClearFields flag wipes the form on its next bind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.addMessages;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Attachment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import ui.images.ImageUtils;
import app.news.post.NewsPostListener;
import app.media.AppUtils;
import app.media.FileUtils;
import app.search.MessageFieldWatcher;

public class PostMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Sole data source and click target. The adapter calls it for counts, items and receiver
     * totals and never caches the results.
     */
    private NewsPostListener callbacks;
    /**
     * One-shot flag. It is read through getShouldClearFields, which treats null as false, and
     * bindMessageFields resets it to false after clearing the form.
     */
    private Boolean shouldClearFields;

    public PostMessagesAdapter(NewsPostListener callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Returns how many more names are needed to reach callbacks.getReceiverCount(), counting only
     * the names that fit on the first visible line of mToList. Example: if the text is "A, B, C,
     * D" and only "A, B" is visible, the split gives 2, and with a minimum of 4 it returns 2.
     * Blank text returns 0.
     */
    private int countMissingReceivers(final ViewHolder holder, final Context context, final String changeRecipients) {
        if (AppUtils.isNotBlank(changeRecipients)) {
            final String visibleTextTo;
            final int visibleEnd;

            // Before a layout exists visibleEnd is 0 and the substring is empty, but "".split(",")
            // still yields one element. The result is then getReceiverCount() - 1 whenever that
            // count is above 1.
            visibleEnd = holder.mToList.getLayout() != null ? holder.mToList.getLayout().getLineVisibleEnd(0) : 0;
            // Math.min keeps the substring inside the string when the layout still reflects
            // longer, older text.
            visibleTextTo = changeRecipients.substring(0, Math.min(visibleEnd, changeRecipients.length()));
            final String split[] = visibleTextTo.split(",");
            // When the visible pieces equal or exceed the receiver count, the method returns 0 and
            // the caller hides the count label.
            if (split.length < callbacks.getReceiverCount()) {
                return callbacks.getReceiverCount() - split.length;
            }
        }

        return 0;
    }

    private void bindAttachment(final AttachmentViewHolder holder,
                                final int position,
                                final List<Object> payloads) {

        // Row 0 is the form, so positions are shifted by one: row 2 reads attachment index 1.
        final Attachment attachment = callbacks.getAttachment(position - 1);

        // A missing attachment leaves the row's views as they were.
        if (attachment == null) {
            return;
        }

        final Context context = holder.mThumbNail.getContext();
        // image attachments show a thumbnail
        switch (attachment.type.hashCode()) {
            case -2131921294: {
                // centerCrop fills the thumbnail view and crops whatever overflows.
                RequestOptions requestOptions = new RequestOptions().centerCrop();

                Glide.with(context)
                        .load(attachment.getUri())
                        .apply(requestOptions)
                        .into(holder.mThumbNail);

                holder.mImageIconType.setImageResource(R.drawable.ic_photo_white_24dp);
                holder.mThumbNail.setVisibility(View.VISIBLE);
            } break;

            default:
                holder.mImageIconType.setImageResource(R.drawable.ic_attachment_white_24dp);
                // Holders are reused, so hiding the thumbnail here stops a row that earlier showed
                // an image from keeping it.
                holder.mThumbNail.setVisibility(View.GONE);
        }

        holder.mAttachmentNameTxv.setText(attachment.getName());
        holder.mAttachmentSizeTxv.setText(FileUtils.formatSize(context.getResources(), attachment.getSize()));
    }

    private void bindMessageFields(final ViewHolder holder,
                                   final List<Object> payloads) {

        // The watchers are detached so the setText calls below do not reach them as if the user
        // had typed. They are reattached at the end even when nothing changed.
        holder.mMessageBody.removeTextChangedListener(holder.bodyWatcher);
        holder.mTitleMessage.removeTextChangedListener(holder.titleWatcher);

        final Context context = holder.mMessageBody.getContext();

        // Clearing runs before the payload is applied, so a bind carrying both a clear request and
        // new text ends up showing the new text.
        if (getShouldClearFields()) {

            holder.mToList.setText("");
            holder.mMessageBody.setText("");
            holder.mTitleMessage.setText("");

            // Resetting the flag limits the wipe to a single bind.
            setShouldClearFields(Boolean.FALSE);

            holder.mNumberSelectedReceiverTxv.setVisibility(View.GONE);
        }

        // Only the first payload is read, and only when it is a Bundle. Full binds pass null and
        // skip this block.
        if (payloads != null && payloads.size() > 0 && payloads.get(0) instanceof Bundle) {
            Bundle bundle = (Bundle) payloads.get(0);

            // Recipients are replaced only when this flag is set, so a payload with just title or
            // body text leaves the recipient line alone.
            if (bundle.getBoolean("EXTRA_SHOULD_CHANGE_RECIPIENTS", false)) {
                String changeRecipients = bundle.getString("EXTRA_CHANGE_RECIPIENTS", "");

                holder.mToList.setText(changeRecipients);

                int missingSelectedReceivers = countMissingReceivers(holder, context, changeRecipients);
                if (missingSelectedReceivers > 0) {
                    // Example: with 5 receivers and 3 names visible, the label is formatted from
                    // receivers_count with 2.
                    holder.mNumberSelectedReceiverTxv.setText(
                            context.getString(R.string.receivers_count, missingSelectedReceivers)
                    );
                    holder.mNumberSelectedReceiverTxv.setVisibility(View.VISIBLE);
                } else {
                    holder.mNumberSelectedReceiverTxv.setVisibility(View.GONE);
                }
            }

            String newMessage = bundle.getString("EXTRA_MESSAGE_BODY", null);
            // Null or empty text keeps what the field already holds, so an empty payload value
            // cannot wipe what was typed.
            if (!TextUtils.isEmpty(newMessage)) {
                holder.mMessageBody.setText(newMessage);
                // Moves the cursor to the end of the new text.
                holder.mMessageBody.setSelection(newMessage.length());
            }

            String messageTitle = bundle.getString("EXTRA_MESSAGE_TITLE", null);
            if (!TextUtils.isEmpty(messageTitle)) {
                holder.mTitleMessage.setText(messageTitle);
                holder.mTitleMessage.setSelection(messageTitle.length());
            }
        }
        holder.mMessageBody.addTextChangedListener(holder.bodyWatcher);
        holder.mTitleMessage.addTextChangedListener(holder.titleWatcher);
    }

    public Boolean getShouldClearFields() {

        // The lazy default keeps the Boolean unboxing in bindMessageFields from failing on null.
        if (shouldClearFields == null){
            shouldClearFields = false;
        }

        return shouldClearFields;
    }

    /**
     * Null is accepted, and the getter later turns it into false.
     */
    public void setShouldClearFields(Boolean shouldClearFields) {
        this.shouldClearFields = shouldClearFields;
    }

    @Override
    public int getItemCount() {
        // The count covers row 0 too: with 3 from getAttachmentCount, row 0 is the form and rows 1
        // and 2 bind attachments 0 and 1.
        return callbacks.getAttachmentCount();
    }

    // the first row holds the message fields, the others are attachments
    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder tests against the same first constant, so the two must change
        // together. Any other value creates an attachment holder.
        return position == 0 ? 1060222714 : -1478408925;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Full binds pass null payloads, so the form gets no updates here and only the clear flag
        // can act.
        if (position == 0 && holder instanceof ViewHolder) {
            bindMessageFields((ViewHolder) holder, null);
        } else if (holder instanceof  AttachmentViewHolder) {
            bindAttachment((AttachmentViewHolder) holder, position, null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The base implementation calls the two-argument overload, so each payload bind first runs
        // a full bind with null payloads and then this one. The clear flag is therefore used up in
        // the first pass.
        super.onBindViewHolder(holder, position, payloads);
        if (position == 0 && holder instanceof ViewHolder) {
            bindMessageFields((ViewHolder) holder, payloads);
        } else if (holder instanceof  AttachmentViewHolder) {
            bindAttachment((AttachmentViewHolder) holder, position, payloads);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1060222714) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.post_message_fields_item, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.post_attachment_item, parent, false);
            return new AttachmentViewHolder(view);
        }
    }

    /**
     * Holds the form row. It is an inner class rather than static so its click handlers can reach
     * the adapter's callbacks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.add_students_button)
        public ImageButton mAddUsersButton;

        @BindView(R.id.post_message_to_edit)
        public TextView mToList;

        @BindView(R.id.post_message_title)
        public EditText mTitleMessage;

        @BindView(R.id.post_message_body)
        public EditText mMessageBody;

        @BindView(R.id.post_message_selected_users_number)
        public TextView mNumberSelectedReceiverTxv;

        /**
         * Both watchers are built once per holder, then detached and reattached around every bind.
         */
        public MessageFieldWatcher bodyWatcher;
        public MessageFieldWatcher titleWatcher;

        public ViewHolder(View view) {
            super(view);

            // Binding must come first, because it fills the @BindView fields and click hooks that
            // the following lines use.
            ButterKnife.bind(this, view);

            final Context context = mAddUsersButton.getContext();
            // Places the tinted icon on the right side of the title field.
            mTitleMessage.setCompoundDrawablesWithIntrinsicBounds(null , null,
                    ImageUtils.tintDrawable(ContextCompat.getDrawable(context, R.drawable.ic_news_white_24dp),
                            ContextCompat.getColor(context, R.color.choose_receiver_text_color)), null);

            mAddUsersButton.setImageDrawable(
                    ImageUtils.tintDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add_receivers_white_24dp),
                            AppUtils.getPrimaryColor(context))
            );

            // The keys passed here match the Bundle keys that bindMessageFields reads for each
            // field.
            bodyWatcher = new MessageFieldWatcher(
                    PostMessagesAdapter.this, mMessageBody, 0, "EXTRA_MESSAGE_BODY"
            );
            titleWatcher = new MessageFieldWatcher(
                    PostMessagesAdapter.this, mTitleMessage, 0, "EXTRA_MESSAGE_TITLE"
            );
        }

        @OnClick(R.id.add_students_button)
        public void onClickAddReceivers() {
            // Clicks are ignored when no listener was given.
            if (callbacks == null) {
                return;
            }
            callbacks.openReceiverScreen();
        }

        @OnClick(R.id.post_message_to_edit)
        public void onClickEditReceivers() {
            if (callbacks == null) {
                return;
            }
            callbacks.onReceiversClick();
        }
    }

    /**
     * One attachment row. It is an inner class so that removal can report to the adapter's
     * callbacks.
     */
    public class AttachmentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.attach_image_thumbnail)
        public ImageView mThumbNail;

        @BindView(R.id.attach_icon_file_type)
        public ImageView mImageIconType;

        @BindView(R.id.attach_remove_button)
        public ImageView mRemoveAttachmentView;

        @BindView(R.id.attach_name_txv)
        public TextView mAttachmentNameTxv;

        @BindView(R.id.attach_size_txv)
        public TextView mAttachmentSizeTxv;

        public AttachmentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.attach_remove_button)
        public void onClickRemoveAttachment() {
            // Converts the row back to an attachment index by removing the form-row offset: row 3
            // removes attachment 2.
            callbacks.onAttachmentRemoved(getAdapterPosition() - 1);
        }
    }
}
