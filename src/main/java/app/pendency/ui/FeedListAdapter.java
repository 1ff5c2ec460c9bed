/*
 * Binds a list of feed items to recycled list rows, each row showing either a feed entry or an
 * event. getView inflates a row only when none is recycled and caches its child views in a holder
 * stored as the row's tag. On every bind it clears the text fields and picks bindFeedEntry or
 * bindEvent from the content's runtime type. It then colours the icon background by row parity.
 * Colours, fonts and the custom-background flag are read once in the constructor and shared by all
 * rows, while the image height is computed lazily and cached.
 */
package app.pendency.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedLikeButton;

import app.media.AppUtils;
import app.media.DateUtils;
import app.model.ChildEventType;
import app.model.FeedItem;
import ui.images.ImageUtils;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FeedListAdapter extends ArrayAdapter<FeedItem> {

    /**
     * getCount, getItem and getItemId read this field rather than the list handed to the
     * superclass, so setItems changes what they return; setItems itself does not ask the list to
     * refresh.
     */
    private List<FeedItem> items; // the list of items in which this adapter will back on
    private Activity activity; // the activity context
    /**
     * Applied to rows at odd positions; evenRowColor goes to even positions and also tints the
     * custom icon.
     */
    private final int oddRowColor;
    private final int evenRowColor;
    /**
     * When the resource flag is true, every row replaces the circular icon background with a
     * tinted fixed drawable.
     */
    private final boolean useCustomBackground;
    private LayoutInflater inflater;
    private Typeface mediumTypeface;
    private Typeface regularTypeface;
    /**
     * Stays zero until getItemHeight first runs.
     */
    private int cachedItemHeight;

    public FeedListAdapter(Activity activity, List<FeedItem> items) {
        super(activity, R.layout.feed_list_item, items);
        this.items = items;
        this.activity = activity;
        this.oddRowColor = AppUtils.getPrimaryColor(activity);
        this.evenRowColor = AppUtils.getSecondaryColor(activity);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.regularTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        this.mediumTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");

        useCustomBackground = activity.getResources().getBoolean(R.bool.use_custom_feed);
    }

    /**
     * Computes the height once from the screen width and reuses it; a non-positive result is
     * recomputed on the next call.
     */
    private int getItemHeight(){
        if(cachedItemHeight <= 0){
            cachedItemHeight  = AppUtils.getThreeQuarterScreenWidth(activity);
        }
        return cachedItemHeight;
    }


    @Override
    public FeedItem getItem(int pos) {
        return items.get(pos);
    }

    public void setItems(List<FeedItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int location) {
        // The id is the item's hashCode widened to long, so items with equal hash codes report the
        // same id.
        return items.get(location).hashCode();
    }

    /**
     * Events set no sender text, so the sender field keeps the empty string getView wrote before
     * calling this.
     */
    private void bindEvent(Event event, FeedItemHolder holder) {
        // Binds event to card
        holder.summaryText.setText(event.getTitle());
        try {
            // Shows the gap between the event's start and now; any exception, including from a
            // missing date, leaves the field blank.
            holder.dateText.setText(DateUtils.formatDifference(event.getInitialDate(), Calendar.getInstance().getTime()));
        } catch (Exception e) {
            holder.dateText.setText(null);
        }

        // Every event gets the same icon through a fixed type id, unlike feed entries, which use
        // their own type.
        ChildEventType eventType = ChildEventType.fromId(8);
        ImageUtils.setVectorIcon(this.activity, holder.iconImage, eventType.getActiveIconRes());
        holder.loadingImage.setVisibility(View.GONE);
        ImageUtils.loadImage(null, holder.messageImage, activity);
        if (event.getHasAttach()) {
            holder.attachmentIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentIndicator.setVisibility(View.GONE);
        }
    }

    private void bindFeedEntry(FeedEntry feedEntry, FeedItemHolder holder) {

        // TextUtils.isEmpty treats null and "" alike, so an entry without a title falls back to
        // its description.
        if (TextUtils.isEmpty(feedEntry.getTitle())) {
            holder.summaryText.setText(feedEntry.getDescription());
        } else {
            holder.summaryText.setText(feedEntry.getTitle());
        }

        holder.loadingImage.setVisibility(View.GONE);

        ImageUtils.loadImage(null, holder.messageImage, activity);

        try {
            // Expects a zone-less timestamp with a literal T, shown as day/month hour:minute; a
            // missing or malformed value leaves the field empty.
            Date sentDate = DateUtils.parseDate(feedEntry.getEntryDate(), "yyyy-MM-dd'T'HH:mm:ss");
            holder.dateText.setText(DateUtils.formatWithPattern(sentDate, "dd/MM HH:mm"));
        } catch (Exception e) {
            holder.dateText.setText("");
        }

        holder.senderText.setText(activity.getResources().getString(R.string.feed_message_by, feedEntry.getSender()));
        // An unknown type id yields null, and the icon then keeps whatever a recycled row last
        // showed.
        ChildEventType eventType = ChildEventType.fromId(feedEntry.getType());
        if(eventType !=null){
            ImageUtils.setVectorIcon(this.activity, holder.iconImage, eventType.getActiveIconRes());
        }

        if (feedEntry.getHasAttach()) {
            holder.attachmentIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentIndicator.setVisibility(View.GONE);
        }

        //allways hide
        holder.recipientText.setVisibility(View.GONE);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final FeedItemHolder itemHolder;

        // The else branch depends on the holder constructor having stored itself as the row's tag.
        if (convertView == null) {
            // holds the item layout for this list row
            convertView = this.inflater.inflate(R.layout.feed_list_item, parent, false);
            itemHolder = new FeedItemHolder(convertView);
            // Set only on inflation, so recycled rows keep the height they already have.
            itemHolder.messageImage.getLayoutParams().height =  getItemHeight();

        } else {
            // get the viewholder object from the convertView tag
            itemHolder = (FeedItemHolder) convertView.getTag();
        }

        final FeedItem item = getItem(position);
        // A null item returns the row unchanged, which can still show a previous row's content.
        if (item == null) {
            return convertView;
        }

        // Fill the ListItem according to item type
        convertView.setBackgroundColor(this.activity.getResources().getColor(R.color.common_background));
        itemHolder.senderText.setTypeface(regularTypeface);
        itemHolder.dateText.setTypeface(regularTypeface);
        itemHolder.summaryText.setTypeface(mediumTypeface);

        // Cleared first so that fields a binder does not set, such as the sender for events, do
        // not show stale text.
        itemHolder.senderText.setText("");
        itemHolder.dateText.setText("");
        itemHolder.summaryText.setText("");

        // Content that is neither type leaves the row with empty text and only the colouring
        // below.
        if (item.getContent() instanceof FeedEntry) {
            FeedEntry entry = (FeedEntry) item.getContent();
            bindFeedEntry(entry, itemHolder);

        } else if (item.getContent() instanceof Event) {
            Event event = (Event) item.getContent();
            bindEvent(event, itemHolder);
        }

        // Colors stuff
        if (position % 2 == 0) {
            setCircularBackground(this.activity, itemHolder.iconBackground, evenRowColor);
        } else {
            setCircularBackground(this.activity, itemHolder.iconBackground, oddRowColor);
        }

        // The flag is fixed for the adapter's life, so the views hidden here never need to be
        // shown again. This replaces the icon the binder set with one tinted in evenRowColor,
        // whatever the row's parity.
        if(useCustomBackground){
            itemHolder.iconBackground.setVisibility(View.GONE);
            Drawable evenDrawable = ContextCompat.getDrawable(activity,R.drawable.icone_noticia_topo);
            evenDrawable = ImageUtils.tintDrawableMultiply(evenDrawable, evenRowColor);
            itemHolder.iconImage.setImageDrawable(evenDrawable);
            itemHolder.circularBorder.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Tints the shared white circle drawable with the given colour and installs it as the view's
     * background.
     */
    private void setCircularBackground(Context context, ImageView imageView, int color) {

        int AndroidVersion = Build.VERSION.SDK_INT;

        Drawable circularBackground = ImageUtils.getTintedDrawable(R.drawable.white_color_circular_background, color, context);
        // setBackground is used above SDK 16, and the older setBackgroundDrawable is used
        // otherwise.
        if (AndroidVersion > 16) {
            imageView.setBackground(circularBackground);
        } else {
            imageView.setBackgroundDrawable(circularBackground);
        }
    }

    /**
     * Holds the child views of one inflated row, so findViewById runs once per row rather than on
     * every bind.
     */
    public static class FeedItemHolder {
        public View attachmentIndicator;
        public View contentLayout;
        public TextView dateText;
        public ImageView detailButton;
        public ImageView hasArchiveIcon;
        public ImageView iconBackground;
        public ImageView iconImage;
        public View loadingImage;
        public ImageView messageImage;
        public TextView recipientText;
        public TextView senderText;
        public TextView summaryText;
        View buttonContainer;
        View buttonDivider;
        FeedLikeButton likeButton;
        FeedLikeButton answerButton;
        private View circularBorder;
        private View videoPlayImage;

        public FeedItemHolder(View root) {

            this.hasArchiveIcon = (ImageView) root.findViewById(R.id.feed_list_item_has_archieve);
            this.iconImage = (ImageView) root.findViewById(R.id.feed_list_item_icon_image);
            this.senderText = (TextView) root.findViewById(R.id.feed_list_item_sender_textview);
            this.detailButton = (ImageView) root.findViewById(R.id.feed_list_item_detail_button);
            this.messageImage = (ImageView) root.findViewById(R.id.feed_message_image);
            this.dateText = (TextView) root.findViewById(R.id.feed_date);
            this.loadingImage = root.findViewById(R.id.feed_loading_image);
            this.summaryText = (TextView) root.findViewById(R.id.feed_list_item_summary);
            this.attachmentIndicator = root.findViewById(R.id.feed_list_item_has_attachment);
            this.recipientText = (TextView) root.findViewById(R.id.feed_list_item_recipient_textview);
            this.iconBackground = (ImageView) root.findViewById(R.id.feed_list_item_icon_image_background);
            this.contentLayout = root.findViewById(R.id.content_layout);
            this.circularBorder = root.findViewById(R.id.feed_list_item_circular_border);
            this.likeButton = (FeedLikeButton) root.findViewById(R.id.feed_list_item_like_btn);
            this.answerButton = (FeedLikeButton) root.findViewById(R.id.feed_list_item_answer_btn);
            this.buttonContainer = root.findViewById(R.id.feed_list_item_btn_container);
            this.buttonDivider = root.findViewById(R.id.feed_list_item_btn_divider);
            this.videoPlayImage = root.findViewById(R.id.feed_video_play_image);
            // These controls are hidden once here and getView never shows them, so they stay
            // hidden across recycling.
            buttonDivider.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.GONE);
            answerButton.setVisibility(View.GONE);
            likeButton.setVisibility(View.GONE);
            recipientText.setVisibility(View.GONE);
            videoPlayImage.setVisibility(View.GONE);
            // Stored as the tag so getView can recover this holder from a recycled convertView.
            root.setTag(this);
        }
    }
}
