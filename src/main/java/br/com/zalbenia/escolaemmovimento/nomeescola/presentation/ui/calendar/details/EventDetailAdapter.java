/*
 * Extends the feed detail adapter so that rows of view type 2 are shown as calendar events, while
 * every other view type is handled by the parent. onCreateViewHolder inflates the event layout for
 * that type, and onBindItemViewHolder takes the presenter's item for the position and passes it,
 * with its feed entry, to EventViewHolder.bindEvent. bindEvent fills the row in order: mark and
 * filed state from the feed entry, shared fields through bindFeedItem, then title, description,
 * place, date and time with tinted icons, and finally an optional image loaded with Glide.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.FeedDetailsAdapter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.holders.BaseFeedDetailsHolder;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedMarkButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.feed.contract.FeedDetailsPresenter;
import app.feed.listener.FeedDetailsListener;
import listeners.ItemClickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

import androidx.core.content.ContextCompat;

import app.media.AppUtils;
import app.media.DateUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.Glide;

import logging.Logger;

import com.bumptech.glide.load.DataSource;

import ui.images.ImageUtils;

public class EventDetailAdapter extends FeedDetailsAdapter {

    /**
     * 24-hour pattern used for the start and end times, so 2:05 pm shows as 14:05.
     */
    private static final String TIME_24_H_FORMAT = "HH:mm";

    /**
     * All arguments go unchanged to FeedDetailsAdapter, which holds the presenter and listener
     * used below.
     */
    public EventDetailAdapter(Context context, int selectedId, List<Client> clientsItems, FeedDetailsPresenter presenter, FeedDetailsListener feedDetailsListener) {
        super(context, selectedId, clientsItems, presenter, feedDetailsListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder meetingViewHolder;
        // view type 2 holds an event
        if (i == 2) {
            int adapterLayout = R.layout.event_detail_item;
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(adapterLayout, viewGroup, false);
            // The holder gets the adapter's inherited listener, which the base holder's click
            // handling uses.
            meetingViewHolder = new EventViewHolder(itemView, listener);
        } else {
            meetingViewHolder = super.onCreateViewHolder(viewGroup, i);
        }
        return meetingViewHolder;
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The choice is made on the holder's class, not the view type, so any holder the parent
        // created is bound by the parent.
        if (viewHolder instanceof EventViewHolder) {
            EventViewHolder holder = (EventViewHolder) viewHolder;
            // The presenter's item at this position must be an Event, or the cast throws;
            // getFeedEntry may return null, and bindEvent handles that case.
            Event item = ((Event) presenter.getItem(i));
            holder.bindEvent(item, presenter.getFeedEntry((Event) presenter.getItem(i)));
        } else {
            super.onBindItemViewHolder(viewHolder, i);
        }
    }

    /**
     * Holds the views of one event row; the fields are filled by ButterKnife.bind in the
     * constructor.
     */
    public class EventViewHolder extends BaseFeedDetailsHolder {

        @BindView(R.id.event_detail_message_textfield)
        public TextView mMessage;
        @BindView(R.id.event_detail_begin_date)
        public TextView mBeginDate;
        @BindView(R.id.event_detail_begin_time)
        public TextView mEventTime;
        @BindView(R.id.event_detail_place)
        public TextView mPlace;
        @BindView(R.id.detail_image)
        public ImageView mImage;
        @BindView(R.id.event_detail_top_divider)
        public View mDivider;
        @BindView(R.id.feed_list_item_marker_btn)
        public FeedMarkButton mMarkButton;

        /**
         * ButterKnife.bind must run before mMarkButton is used, because the field is null until
         * then; the holder itself then handles clicks on the mark button.
         */
        public EventViewHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            ButterKnife.bind(this, view);
            setClickListeners();
            mMarkButton.setOnClickListener(this);
        }

        /**
         * Chooses a left icon from the view's id. Any id that is not the date or the time,
         * including the place, gets the place icon. The icon is then tinted with the
         * feed_details_sender colour by multiplying.
         */
        private Drawable getIconDrawable(Context context, int id) {
            int drawableId;
            switch (id) {
                case R.id.event_detail_begin_date:
                    drawableId = R.drawable.ic_event_date_white;
                    break;
                case R.id.event_detail_begin_time:
                    drawableId = R.drawable.ic_event_time_white;
                    break;
                case R.id.event_detail_place:
                default:
                    drawableId = R.drawable.ic_event_place_white;
                    break;
            }
            return ImageUtils.tintDrawableMultiply(
                    ContextCompat.getDrawable(context, drawableId),
                    ContextCompat.getColor(context, R.color.feed_details_sender));
        }

        /**
         * Writes every field of the row. Each view gets its visibility set in both branches, so a
         * recycled holder keeps nothing from an earlier event.
         */
        public void bindEvent(Event event, FeedEntry feedEntry) {
            Context context = mSummary.getContext();

            //Feed settings
            if (feedEntry != null) {
                // With a feed entry, the mark button reflects the marked flag, and the marked and
                // filed badges appear only when their flag is set.
                mMarkButton.setVisibility(View.VISIBLE);
                mMarkButton.updateSelected(feedEntry.getIsMarked());
                mMarkedItem.setVisibility(feedEntry.getIsMarked() ? View.VISIBLE : View.GONE);
                mFiledItem.setVisibility(feedEntry.getIsFiled() ? View.VISIBLE : View.GONE);
            } else {
                // With no feed entry, there is nothing to mark or file, so all three controls are
                // hidden.
                mMarkButton.setVisibility(View.GONE);
                mMarkedItem.setVisibility(View.GONE);
                mFiledItem.setVisibility(View.GONE);
            }

            //FeedItem settings
            bindFeedItem(event, replyEnabled);
            // The divider is shown only when the event has no answer type; TextUtils.isEmpty
            // treats null and "" alike.
            if (TextUtils.isEmpty(event.getTypeAnswer())) {
                mDivider.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.GONE);
            }
            mSummary.setText(event.getTitle());
            // The description can be selected, and it turns links into clickable spans using the
            // mask from getCapabilityFlags.
            mMessage.setTextIsSelectable(true);
            mMessage.setAutoLinkMask(AppUtils.getCapabilityFlags(context));
            mMessage.setLinksClickable(true);
            mMessage.setText(event.getDescription().trim());
            // A description with only whitespace hides the message view entirely.
            if (AppUtils.isBlank(event.getDescription())) {
                mMessage.setVisibility(View.GONE);
            } else {
                mMessage.setVisibility(View.VISIBLE);
            }
            // Events use neither the sender line nor the recipient line from the base layout.
            mSender.setVisibility(View.GONE);
            mRecipientName.setVisibility(View.GONE);

            // mDate shows how long ago the event was last updated, measured against the current
            // time.
            String date = DateUtils.formatDifference(event.getLastUpdateDate(), new Date(Calendar.getInstance().getTimeInMillis()));
            mDate.setText(date);

            //EventSettings
            mPlace.setCompoundDrawablesWithIntrinsicBounds(getIconDrawable(context, mPlace.getId()), null, null, null);
            mEventTime.setCompoundDrawablesWithIntrinsicBounds(getIconDrawable(context, mEventTime.getId()), null, null, null);
            mBeginDate.setCompoundDrawablesWithIntrinsicBounds(getIconDrawable(context, mBeginDate.getId()), null, null, null);

            // A blank place hides the line but leaves the old text in place; it is only visible
            // when a place exists.
            if (AppUtils.isNotBlank(event.getPlace())) {
                mPlace.setText(event.getPlace());
                mPlace.setVisibility(View.VISIBLE);
            } else {
                mPlace.setVisibility(View.GONE);
            }

            mIconTypeActivity.setImageResource(R.drawable.icone_calendario_topo);
            // If formatting the start date fails, the error is only logged, and mBeginDate keeps
            // whatever text it showed before.
            try {
                String eventDate = DateUtils.formatWithPattern(event.getInitialDate(), "dd/MM/yyyy");
                mBeginDate.setText(eventDate);
            } catch (Exception e) {
                Logger.error(e.toString());
            }
            // All-day events show a fixed string. Other events pass start and end through
            // event_duration_time, so 09:00 and 10:30 fill its two placeholders.
            if (event.isAllDay()) {
                mEventTime.setText(context.getString(R.string.calendar_all_day_time));
            } else {
                try {
                    String initialTime = DateUtils.formatWithPattern(event.getInitialDate(), TIME_24_H_FORMAT);
                    String finalTime = DateUtils.formatWithPattern(event.getFinalDate(), TIME_24_H_FORMAT);
                    mEventTime.setText(context.getString(R.string.event_duration_time, initialTime, finalTime));
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }
            // Without an image URL the image view is hidden and no load starts.
            if (event.isUrlImageNull()) {
                mImage.setVisibility(View.GONE);
            } else {
                mImage.setVisibility(View.VISIBLE);
                mImage.setBackgroundResource(R.drawable.background_amazon_image_view);
                // The height is set before loading to the value from getThreeQuarterScreenWidth,
                // so the space is reserved while the image downloads.
                mImage.getLayoutParams().height = AppUtils.getThreeQuarterScreenWidth(context);
                // The image is cached on disk, and dontTransform stops Glide from cropping or
                // scaling it with transformations.
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform();
                Glide.with(context)
                        .load(event.getImageUrl())
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure the placeholder background is put back; returning
                                // false lets Glide carry on with its normal failure handling for
                                // the target.
                                mImage.setBackgroundResource(R.drawable.background_amazon_image_view);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Once the image is ready the placeholder background is removed,
                                // so it no longer shows behind the picture.
                                mImage.setBackgroundResource(0);
                                return false;
                            }
                        })
                        .into(mImage);
            }
        }

    }

}
