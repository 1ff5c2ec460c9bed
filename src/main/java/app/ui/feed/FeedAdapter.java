/*
 * Binds a list of feed entries into RecyclerView rows. Each row shows a title-or-description
 * summary, an image at a fixed height, a reformatted timestamp, a sender line, a white type icon
 * on an alternating colored circle, and an attachment marker. The activity supplies resources, the
 * font, theme colors and the screen width. The entry list can be replaced with setEntries or
 * extended with addEntries, and ensureEntries creates it on demand so counting never hits null.
 * Row taps go to the listener along with the holder's adapter position.
 */
package app.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AppUtils;
import app.media.DateUtils;
import app.model.ChildEventType;
import listeners.ItemClickListener;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedLikeButton;
import ui.images.ImageUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {

    /**
     * Backing list, stored exactly as the constructor receives it, so it is shared with the caller
     * until setEntries replaces it with a copy; it may be null until ensureEntries creates it.
     */
    private List<FeedEntry> entries;
    private Activity activity;
    private Typeface typeface;
    private ItemClickListener listener;

    /**
     * Cached image height in pixels; zero until getThumbSize first computes it.
     */
    private int thumbSize;

    /**
     * Both colors are resolved once here; onBindViewHolder picks between them by row parity to
     * color the icon circle.
     */
    private final int oddBackgroundColor;
    private final int evenBackgroundColor;

    public FeedAdapter(final Activity activity,
                       final List<FeedEntry> entries,
                       final ItemClickListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.entries = entries;

        this.oddBackgroundColor = AppUtils.getPrimaryColor(activity);
        this.evenBackgroundColor = AppUtils.getSecondaryColor(activity);

        // Loaded once per adapter and reused on every bind, instead of reading the font asset for
        // each row.
        this.typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    /**
     * View holder for a feed list item
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iconImage;
        public TextView summaryText;
        public TextView senderText;
        public TextView dateText;
        public ImageView hasArchiveIcon;
        public ImageView messageImage;
        public ImageView detailButton;
        public View loadingImage;
        public View attachmentIcon;
        public ImageView iconBackground;
        public View contentLayout;
        public TextView recipientText;

        FeedLikeButton likeButton;
        FeedLikeButton answerButton;
        View buttonContainer;
        View buttonDivider;


        public FeedViewHolder(View view) {
            super(view);

            hasArchiveIcon = (ImageView) view.findViewById(R.id.feed_list_item_has_archieve);
            iconImage = (ImageView) view.findViewById(R.id.feed_list_item_icon_image);
            senderText = (TextView) view.findViewById(R.id.feed_list_item_sender_textview);
            detailButton = (ImageView) view.findViewById(R.id.feed_list_item_detail_button);
            messageImage = (ImageView) view.findViewById(R.id.feed_message_image);
            dateText = (TextView) view.findViewById(R.id.feed_date);
            loadingImage = view.findViewById(R.id.feed_loading_image);
            summaryText = (TextView) view.findViewById(R.id.feed_list_item_summary);
            iconBackground = (ImageView) view.findViewById(R.id.feed_list_item_icon_image_background);
            contentLayout = view.findViewById(R.id.content_layout);
            attachmentIcon = view.findViewById(R.id.feed_list_item_has_attachment);
            recipientText = view.findViewById(R.id.feed_list_item_recipient_textview);
            likeButton = view.findViewById(R.id.feed_list_item_like_btn);
            answerButton = view.findViewById(R.id.feed_list_item_answer_btn);
            buttonContainer = view.findViewById(R.id.feed_list_item_btn_container);
            buttonDivider = view.findViewById(R.id.feed_list_item_btn_divider);

            // Every row's image gets the same height, three quarters of the screen width, no
            // matter what image it later loads.
            messageImage.getLayoutParams().height = FeedAdapter.this.getThumbSize();

            // Nothing in this adapter makes these views visible again, so bound rows never show
            // the recipient, the buttons or the divider.
            recipientText.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.GONE);
            answerButton.setVisibility(View.GONE);
            likeButton.setVisibility(View.GONE);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed; that value goes to the listener unchanged.
            if (listener != null) listener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Computed on the first call and then cached; a non-positive value counts as not yet computed,
     * so a zero result from the helper is recomputed on every call.
     */
    private int getThumbSize() {
        if (this.thumbSize <= 0) {
            this.thumbSize = AppUtils.getThreeQuarterScreenWidth(this.activity);
        }

        return this.thumbSize;
    }

    /**
     * Both branches append at the end of the list, which is created if it is null. No notify
     * method is called, so the RecyclerView only shows the new rows after the caller notifies it.
     */
    public void addEntries(List<FeedEntry> entries) {
        if (getItemCount() == 0)
            ensureEntries().addAll(entries);
        else
            ensureEntries().addAll(ensureEntries().size(), entries);
    }

    /**
     * With a null list this returns a fresh empty FeedEntry instead of failing; with a list, an
     * out-of-range position throws IndexOutOfBoundsException.
     */
    public FeedEntry getEntry(int position) {
        if (this.entries != null) return this.entries.get(position);
        return new FeedEntry();
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        FeedEntry entry = getEntry(position);
        holder.senderText.setTypeface(typeface);
        holder.dateText.setTypeface(typeface);
        // Holders are recycled, so the previous row's text is cleared before the new values are
        // set.
        holder.senderText.setText("");
        holder.dateText.setText("");
        holder.summaryText.setText("");

        //Visualizando entrada
        if (TextUtils.isEmpty(entry.getTitle())) {
            // A non-empty title wins; for example, a null title with description "Meeting" shows
            // "Meeting".
            holder.summaryText.setText(entry.getDescription());
        } else {
            holder.summaryText.setText(entry.getTitle());
        }

        //Exibição de imagem:
        holder.loadingImage.setVisibility(View.GONE);
        // The loading placeholder is always hidden, and image loading is left entirely to
        // ImageUtils.
        ImageUtils.loadImage(entry.getImageUrl(), holder.messageImage, this.activity);

        //tempo da entrada
        try {
            // The stored timestamp must match the year-month-day, T, hour-minute-second pattern.
            // It is shown as day/month hour:minute, dropping the year and seconds, and any
            // exception leaves the date blank.
            Date date = DateUtils.parseDate(entry.getEntryDate(), "yyyy-MM-dd'T'HH:mm:ss");
            holder.dateText.setText(DateUtils.formatWithPattern(date, "dd/MM HH:mm"));
        } catch (Exception e) {
            holder.dateText.setText("");
        }

        //Remetente da entrada
        holder.senderText.setText(activity.getResources().getString(R.string.feed_message_by, entry.getSender()));

        // When the type id maps to no event type, the icon keeps whatever this holder showed at
        // its previous bind.
        ChildEventType eventType = ChildEventType.fromId(entry.getType());
        if (eventType != null) setTypeIcon(holder.iconImage, eventType.getActiveIconRes());

        //Cor de fundo do icone:
        if (position % 2 == 0) {
            setCircularBackground(this.activity, holder.iconBackground, this.evenBackgroundColor);
        } else {
            setCircularBackground(this.activity, holder.iconBackground, oddBackgroundColor);
        }

        if (entry.getHasAttach()) {
            holder.attachmentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentIcon.setVisibility(View.GONE);
        }

        // Styles are reapplied on every bind, so the text colors and background never depend on
        // the previous row.
        applyHolderStyles(holder);
    }

    private void setCircularBackground(final Context context, final ImageView imageView, final int backgroundColor) {
        // setBackground is used above API 16, and setBackgroundDrawable on API 16 and below.
        int sdk = Build.VERSION.SDK_INT;
        Drawable background = ImageUtils.getTintedDrawable(R.drawable.white_color_circular_background, backgroundColor, context);
        if (sdk > Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(background);
        } else {
            imageView.setBackgroundDrawable(background);
        }
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_item, parent, false);
        return new FeedViewHolder(view);
    }

    public void setEntries(List<FeedEntry> entries) {
        // Copying means later changes to the caller's list do not reach the adapter; no notify
        // method is called here.
        this.entries = new ArrayList<>(entries);
    }

    /**
     * Lazy creation lets getItemCount and addEntries work when the constructor received a null
     * list.
     */
    private List<FeedEntry> ensureEntries() {
        if (this.entries == null) this.entries = new ArrayList<>();
        return this.entries;
    }

    public void setTypeIcon(ImageView image, int drawable) {

        Drawable icon = ContextCompat.getDrawable(activity, drawable);
        // The icon is tinted white so it stands out on the colored circle; only a non-null result
        // replaces the image.
        icon = AppUtils.tintDrawable(icon, ContextCompat.getColor(activity, R.color.white));
        if (icon != null) image.setImageDrawable(icon);
    }

    public void applyHolderStyles(final FeedViewHolder holder) {
        // Color resource ids are passed, not colors; applyTextStyles resolves them against the
        // activity's resources.
        applyTextStyles(holder,
                typeface,
                R.color.color_feed_sender,
                R.color.color_feed_title,
                R.color.white);
    }

    private void applyTextStyles(final FeedViewHolder holder,
                                 final Typeface typeface,
                                 final int senderColor,
                                 final int textColor,
                                 final int background) {

        holder.summaryText.setTypeface(typeface);
        holder.summaryText.setTextColor(this.activity.getResources().getColor(textColor));

        // The date text takes the sender color resource.
        holder.dateText.setTextColor(this.activity.getResources().getColor(senderColor));

        holder.contentLayout.setBackgroundColor(this.activity.getResources().getColor(background));
    }

    @Override
    public int getItemCount() {
        // Reading the count also creates the list when it is null.
        return ensureEntries().size();
    }
}
