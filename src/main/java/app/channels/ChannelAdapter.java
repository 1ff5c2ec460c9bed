/*
 * Binds a list of DeliverChannel items to RecyclerView rows, each showing a title, a trimmed
 * description and an avatar, and reports row taps to an ItemClickListener by adapter position. The
 * list is replaced as a whole through setChannels, which redraws every row. getChannel maps a
 * tapped position back to the list entry so the caller can act on it. Each row's fonts are loaded
 * when its view holder is created, using the Activity given to the constructor.
 */
package app.channels;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;

import java.util.List;

import ui.images.ImageUtils;
import listeners.ItemClickListener;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    /**
     * May be null, as ChannelsFragment passes at first; getItemCount then reports zero rows, so no
     * bind is attempted.
     */
    private List<DeliverChannel> channels;
    private Activity activity;
    private ItemClickListener listener;

    public ChannelAdapter(Activity activity, List<DeliverChannel> channels, ItemClickListener listener) {
        this.channels = channels;
        this.activity = activity;
        this.listener = listener;
    }

    public void setChannels(List<DeliverChannel> newChannels) {
        this.channels = newChannels;
        notifyDataSetChanged();
    }

    /**
     * Returns the entry as stored, not the single sub-channel that onBindViewHolder may show
     * instead; position must be between 0 and getItemCount() - 1.
     */
    public DeliverChannel getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public void onBindViewHolder(final ChannelViewHolder viewHolder, final int position) {
        DeliverChannel entry = getChannel(position);
        // A group holding exactly one sub-channel is shown as that sub-channel: with one child,
        // the child's name, description and image are used; with zero, or two or more, the group's
        // own are used.
        if (entry.getChannels() != null && entry.getChannels().size() == 1){
            entry = entry.getChannels().get(0);
        }
        viewHolder.titleView.setText(entry.getName());
        // A null or empty description shows as empty text; otherwise leading and trailing
        // whitespace is removed.
        viewHolder.descriptionView.setText(TextUtils.isEmpty(entry.getDescription()) ? "" : entry.getDescription().trim());
        ImageUtils.setAvatar(entry.getUrlImage(), entry.getName(), viewHolder.iconView, viewHolder.iconTextView, activity);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.deliver_channels_item, parent, false);
        return new ChannelViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    /**
     * Not static, because the constructor reads the adapter's activity and onClick reads its
     * listener.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView iconView;
        public TextView iconTextView;
        public ImageView iconBorderView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.channel_title);
            this.descriptionView = (TextView) itemView.findViewById(R.id.channel_description);
            this.iconView = (ImageView) itemView.findViewById(R.id.channel_icon);
            this.iconTextView = (TextView) itemView.findViewById(R.id.channel_icon_text);
            this.iconBorderView = (ImageView) itemView.findViewById(R.id.channel_icon_border);
            itemView.setOnClickListener(this);

            // Both fonts are created from assets for every new holder, not once per adapter.
            Typeface regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/" + "Roboto-Regular.ttf");
            Typeface mediumFont = Typeface.createFromAsset(activity.getAssets(), "fonts/" + "Roboto-Medium.ttf");
            this.titleView.setTypeface(mediumFont);
            this.descriptionView.setTypeface(regularFont);
            this.iconTextView.setTypeface(mediumFont);
        }

        @Override
        public void onClick(View v) {
            int position = this.getAdapterPosition();
            if(listener != null && position != RecyclerView.NO_POSITION) {
                // getAdapterPosition returns NO_POSITION (-1) when the row was removed before the
                // click was handled. Such a click is not passed to the listener.
                listener.onItemClick(v, position);
            }
        }
    }
}
