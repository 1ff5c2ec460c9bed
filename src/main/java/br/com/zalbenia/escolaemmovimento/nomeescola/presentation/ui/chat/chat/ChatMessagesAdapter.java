/*
 * Binds stored chat messages to rows through CollectionAdapterBase, starting with no data until
 * setData hands it a Realm collection. Every row uses one layout, so the load-more line and the
 * sending spinner are views inside each row, shown only on the first and last positions; their
 * setters store the flag and rebind just that row. The bubble is aligned by sender and taps on it
 * go to the ItemClickListener with the row's position.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.chat.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.CollectionAdapterBase;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import chat.Message;
import io.realm.OrderedRealmCollection;
import listeners.ItemClickListener;

/**
 * The messages of a conversation, oldest first, following the stored messages as they change.
 * Positions are message indexes: the "loading older messages" line is drawn above the first
 * message and the sending spinner below the last one.
 */
public class ChatMessagesAdapter extends CollectionAdapterBase<Object, Object, Message, ChatMessagesAdapter.MessageHolder> {

    private final Context context;
    private final ItemClickListener clickListener;
    private boolean showLoadMore;
    private boolean footerLoading;

    public ChatMessagesAdapter(Context context, ItemClickListener clickListener, boolean autoUpdate) {
        // No collection yet; rows appear once setData passes one in, and autoUpdate is handed to
        // the base class.
        super(null, autoUpdate);
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setData(OrderedRealmCollection<Message> data) {
        updateData(data);
    }

    public int getLastIndex() {
        // -1 when there are no rows, which is why the flag setters check the count before
        // notifying.
        return getItemCount() - 1;
    }

    /** Redraws the list without the row at position (the data is left as it is). */
    public void removeItem(int position) {
        // Only notifies: the rows from position down are rebound so their indexes, and with them
        // the first-row and last-row extras, match again. A negative position does nothing.
        if (position >= 0) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public boolean getFooterLoading() {
        return footerLoading;
    }

    public void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
        // Only the last row shows the spinner, so only it is rebound; with no rows there is
        // nothing to redraw and the flag waits for the next bind.
        if (getItemCount() > 0) {
            notifyItemChanged(getLastIndex());
        }
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
        if (getItemCount() > 0) {
            notifyItemChanged(0);
        }
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_item, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindItemViewHolder(MessageHolder holder, int position) {
        Message message = getItem(position);
        if (message == null) {
            return;
        }
        holder.loadMore.setVisibility(position == 0 && showLoadMore ? View.VISIBLE : View.GONE);
        holder.footer.setVisibility(position == getLastIndex() && footerLoading ? View.VISIBLE : View.GONE);
        // The name shows only on other people's messages that have one; own and system messages
        // never show it.
        holder.sender.setVisibility(message.isSentByMe() || message.isSystemMessage()
                || TextUtils.isEmpty(message.getSenderName()) ? View.GONE : View.VISIBLE);
        holder.sender.setText(message.getSenderName());
        holder.body.setText(message.getBody());
        holder.date.setText(formatDate(message.getDate()));
        int gravity = message.isSystemMessage() ? Gravity.CENTER_HORIZONTAL
                : message.isSentByMe() ? Gravity.END : Gravity.START;
        ((LinearLayout.LayoutParams) holder.bubble.getLayoutParams()).gravity = gravity;
        holder.bubble.setBackgroundResource(message.isSentByMe() ? R.drawable.chat_bubble_sent : R.drawable.chat_bubble_received);
        // The layout params were changed in place, so a new layout pass is requested for the
        // gravity to take effect.
        holder.bubble.requestLayout();
    }

    /** "yyyy-MM-dd HH:mm:ss" shown as "dd/MM HH:mm". */
    private static String formatDate(String date) {
        // Anything shorter than the 16 characters up to the minutes is returned unchanged, null
        // included; otherwise day (8-9), month (5-6) and hours:minutes (11-15) are cut out by
        // position, so the seconds are dropped.
        if (date == null || date.length() < 16) {
            return date;
        }
        return date.substring(8, 10) + "/" + date.substring(5, 7) + " " + date.substring(11, 16);
    }

    public class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View loadMore;
        final View bubble;
        final TextView sender;
        final TextView body;
        final TextView date;
        final View footer;

        MessageHolder(View view) {
            super(view);
            loadMore = view.findViewById(R.id.chat_item_load_more);
            bubble = view.findViewById(R.id.chat_item_bubble);
            sender = view.findViewById(R.id.chat_item_sender);
            body = view.findViewById(R.id.chat_item_body);
            date = view.findViewById(R.id.chat_item_date);
            footer = view.findViewById(R.id.chat_item_footer);
            bubble.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the list is changing;
                // it is passed on unchecked.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
