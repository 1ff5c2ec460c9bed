/*
 * Feeds a RecyclerView with a list of feed entries, optionally topped by a horizontal row of
 * client filter buttons and always ending in a loading footer. onCreateViewHolder picks one of
 * three holders by view type. The bind callbacks then fill each holder. The header is rebuilt only
 * when setClients or setSelectFirst has set dataChanged, or when the button count no longer
 * matches the client list. Each feed row alternates between the two theme colors by position. Like
 * and answer buttons are shown and weighted from the entry's interaction flags. Row, button,
 * filter and long clicks all go to one FeedDetailsListener, which receives an action code and the
 * adapter position.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.interactions.FeedInteractions;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.ObservableScrollView;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedLikeButton;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedMarkButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.media.AppUtils;
import app.media.DateUtils;
import app.session.SessionCache;
import app.feed.widgets.FeedFilterButton;
import app.model.ChildEventType;
import ui.images.ImageUtils;
import androidx.core.content.ContextCompat;
import logging.Logger;
import app.feed.listener.FeedDetailsListener;
import listeners.ItemClickListener;
import adapters.CollectionAdapterBase;

public class FeedAdapter extends CollectionAdapterBase<String, String, FeedEntry, RecyclerView.ViewHolder> {
    /**
     * When true, the next header bind programmatically clicks the first filter button;
     * onBindHeaderViewHolder resets it to false afterwards.
     */
    @SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
    private boolean selectFirstOnBind;
    /**
     * Set by setClients and setSelectFirst and cleared at the end of a header bind, so the filter
     * buttons are rebuilt only after a real change.
     */
    private boolean dataChanged;
    /**
     * Passed to every FeedHolder as its even-row color, while primaryColor becomes the odd-row
     * color.
     */
    private final int secondaryColor;
    private final int primaryColor;
    private Context context;
    private Typeface regularTypeface;
    private Typeface mediumTypeface;
    private FeedDetailsListener clickListener;
    private boolean footerVisible;
    private List<Client> clients;
    private boolean allowTwoClientFilter;
    /**
     * Total width shared among the filter buttons: the screen width, or the minimum filter
     * dimension when the screen width comes back as zero or less.
     */
    private int minFilterWidth;
    /**
     * Read from a boolean resource; it turns on the circular-icon style in every FeedHolder.
     */
    private final boolean useCustomFeed;
    private User user;

    public FeedAdapter(Context context, boolean allowTwoClientFilter, User user, FeedDetailsListener clickListener){
        super(null, true, true);
        this.context = context;
        this.primaryColor = AppUtils.getPrimaryColor(context, user);
        secondaryColor = AppUtils.getSecondaryColor(context, user);
        regularTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Medium.ttf");
        this.clickListener = clickListener;
        footerVisible = true;
        this.allowTwoClientFilter = allowTwoClientFilter;
        this.user = user;

        // Adds the "footer" item at construction, so the adapter holds this item even before any
        // entry is loaded.
        addItem("footer");
        useCustomFeed = context.getResources().getBoolean(R.bool.use_custom_feed);
        minFilterWidth = AppUtils.getScreenWidth(this.context);
        if(minFilterWidth <= 0) {
            minFilterWidth = context.getResources().getDimensionPixelSize(R.dimen.feed_filter_min_width);
        }
        // Stable ids require getItemId to return the same value for the same entry across data
        // changes, which the type/id/student key below provides.
        setHasStableIds(true);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder at the footer position is assumed to be a LoadingViewHolder; the cast fails
        // if onCreateViewHolder produced another type there.
        LoadingViewHolder footerHolder =  (LoadingViewHolder)holder;
        footerHolder.loadingStatus.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
    }



    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.headerView.setVisibility(View.VISIBLE);

        // Without a client list there is nothing to draw, so the header stays visible but keeps
        // whatever buttons it already had.
        if(clients == null){
            return;
        }

        //caso não tenha diferente, não atualiza
        if(clients.size() == headerHolder.filterButtons.size() && !dataChanged){
            return;
        }

        SessionCache cache = SessionCache.getInstance(context);
        Boolean showSelf = cache.isOnboardingDone(user);

        // The filter shows only for more than two clients, or for exactly two when onboarding is
        // done for this user. For example, two clients with onboarding not done hide the header.
        if(!(clients.size() > 2 || (clients.size() == 2 && showSelf))) {
            headerHolder.headerView.setVisibility(View.GONE);
            return;
        }

        headerHolder.headerView.setVisibility(View.VISIBLE);
        // Converts 12dp to pixels with rounding; at density 2.0 this gives (int) 24.5 = 24 px of
        // right padding.
        int widthPadding = (int) (context.getResources().getDisplayMetrics().density * 12 + 0.5f);
        headerHolder.filterScroll.setPadding(0, 0, widthPadding, 0);

        // Old buttons are removed before new ones are added, because a rebind would otherwise
        // append a second set.
        if (headerHolder.childFilterContainer.getChildCount() > 0){
            headerHolder.childFilterContainer.removeAllViews();
        }

        if (headerHolder.filterButtons == null) {
            headerHolder.filterButtons = new ArrayList<>();
        } else {
            headerHolder.filterButtons.clear();
        }

        for(Client c : clients){
            LinearLayout itemContainer = new LinearLayout(context);
            itemContainer.setOrientation(LinearLayout.HORIZONTAL);
            FeedFilterButton newButton =  new FeedFilterButton(context);

            newButton.bind(c);
            headerHolder.childFilterContainer.addView(newButton);
            // Splits the available width evenly and never drops below the minimum dimension. With
            // 1080 px and 3 clients each button gets 360 px, but with many clients the minimum
            // wins and the row scrolls.
            int itemWidth = minFilterWidth / clients.size();
            int minWidth = context.getResources().getDimensionPixelSize(R.dimen.feed_filter_min_width);

            if(itemWidth >= minWidth){
                // getLayoutParams is non-null here only because addView above has already attached
                // layout params to the button.
                newButton.getLayoutParams().width = itemWidth;
            } else {
                newButton.getLayoutParams().width = minWidth;
            }

            // matches with the pattern "0" is true only for an id that is exactly "0", so that
            // client starts selected and all others start unselected.
            if(c.getId().matches("0") ) {
                headerHolder.selectFilter(newButton);
            } else {
                newButton.setState(false);
            }
            newButton.setOnClickListener(headerHolder);
            headerHolder.filterButtons.add(newButton);
        }

        // callOnClick runs the holder's onClick, which selects the first button and reports the
        // click to the filter listener just as a real tap would.
        if(selectFirstOnBind && headerHolder.filterButtons != null && headerHolder.filterButtons.size() > 0){
            headerHolder.filterButtons.get(0).callOnClick();
        }

        selectFirstOnBind = false;
        dataChanged = false;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null entry or a holder of another type is skipped, which leaves the recycled row
        // showing its previous content.
        FeedEntry entry = this.getItem(position);
        if(holder instanceof FeedHolder && entry != null ) {
            FeedHolder feedHolder = (FeedHolder) holder;
            // The position is passed on so the row can choose its color by parity.
            feedHolder.bindEntry(entry, position);
        }

    }

    /**
     * True when at least one section exists, which setClients arranges only when the filter header
     * qualifies.
     */
    public boolean hasItems(){
        return getSectionCount() > 0;
    }

    public void setClients(List<Client> clients) {
        this.clients = clients;
        this.dataChanged = true;
        // The clients section is removed first and re-added only if the new list qualifies, so
        // repeated calls never stack headers. The condition is more than two clients, or two or
        // more when two-client filtering is allowed.
        removeSection(0);
        if (clients != null && ( clients.size() > 2 || (allowTwoClientFilter && clients.size() >= 2)) ) {
            addSection("clients");
        }
        notifyDataSetChanged();
    }

    public void setSelectFirst(boolean selectFirst){
        // Also marks the data as changed so the next header bind does not take the early return
        // and skip the click.
        selectFirstOnBind = selectFirst;
        this.dataChanged = true;
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
        // The last adapter position is rebound, so onBindFooterViewHolder reapplies the new
        // visibility.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public long getItemId(int position) {
        // With a section present, position 0 is the header, and entries are looked up after
        // shifting the position by the section count.
        if(this.getSectionCount() > 0 && position == 0){
            // header
            return -20;
        } else {
            FeedEntry entry = getItem(position - getSectionCount());
            if (entry != null) {
                String studentId = "-10";
                if (entry.getIdStudent() != null) {
                    studentId = entry.getIdStudent();
                }

                // The key combines type, numeric id and student id, with "-10" standing in when
                // there is no student. For example, id 42 with no student gives the type followed
                // by "_42_-10", and its hashCode becomes the id, so equal keys collide by design
                // and different keys may collide by chance.
                String key = String.format(Locale.getDefault(), "%s_%d_%s", entry.getType(), entry.getId(), studentId);
                Logger.debug("stableID - %d - Pos - %d", key.hashCode(), position);
                return key.hashCode();
            } else {
                // A position with no entry gets a fixed id of -30.
                return -30;
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // -30: loading footer, -20: filter header, -10: feed entry
        switch (viewType){
            case -30: {
                view=  LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.loading_data_show_more, parent, false);
                return new LoadingViewHolder(view);
            }
            case -20: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_fragment_header, parent, false);
                return new HeaderViewHolder(view, clickListener);
            }
            case -10: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_list_item, parent, false);
                return new FeedHolder(
                        view,
                        context,
                        primaryColor,
                        secondaryColor,
                        useCustomFeed,
                        regularTypeface,
                        mediumTypeface,
                        clickListener);
            }
        }
        // Any view type other than the three handled above yields null.
        return null;
    }

    private static class HeaderViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Buttons currently in the header, in client-list order; rebuilt by onBindHeaderViewHolder
         * and used for single selection.
         */
        List<FeedFilterButton> filterButtons;
        View headerView;
        LinearLayout childFilterContainer;
        ObservableScrollView filterScroll;
        private ItemClickListener filterListener;

        HeaderViewHolder(View v, ItemClickListener filterListener){
            super(v);
            headerView = v;
            // The adapter passes its FeedDetailsListener here, so filter taps reach the same
            // listener as feed rows.
            this.filterListener = filterListener;
            filterButtons = new ArrayList<>();
            childFilterContainer = v.findViewById(R.id.feed_header_button_child_filter);
            filterScroll = v.findViewById(R.id.feed_filter_horizontal_scroll);
        }

        private void selectFilter(View v) {
            if(v == null){
                return;
            }

            // Only filter buttons take part in selection; any other view is ignored.
            if (!(v instanceof FeedFilterButton)) {
                return;
            }

            FeedFilterButton touchedButton = (FeedFilterButton)v;

            // Single choice: every button is turned off before the touched one is turned on.
            for(FeedFilterButton button : filterButtons){
                button.setState(false);
            }
            touchedButton.setState(true);
        }

        @Override
        public void onClick(View v) {
            if(v == null){
                return;
            }
            selectFilter(v);

            if(filterListener != null){
                // Reports the header's adapter position, not the button's index; the listener
                // receives the tapped view to tell buttons apart.
                filterListener.onItemClick(v, this.getAdapterPosition());
            }

        }
    }

    public static class FeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        @BindView(R.id.feed_list_item_icon_image) ImageView imageActivity;
        @BindView(R.id.feed_date) TextView mDate;
        @BindView(R.id.feed_list_item_sender_textview) TextView sender;

        @BindView(R.id.feed_list_item_summary) TextView title;
        @BindView(R.id.feed_list_item_detail_button)ImageView detailButton;
        @BindView(R.id.feed_message_image) ImageView imageMessage;
        @BindView(R.id.feed_list_item_icon_image_background) ImageView imageActivityBackground;
        @BindView(R.id.feed_loading_image) View loadingView;
        /**
         * Nullable bindings allow the row layout to omit these views, and bindEntry checks them
         * for null before use.
         */
        @Nullable @BindView(R.id.feed_list_item_has_archieve) ImageView archieve;
        @Nullable @BindView(R.id.feed_list_item_circular_border) View feedCircularBorder;
        @BindView(R.id.content_layout) View parent;
        @Nullable @BindView(R.id.feed_list_item_recipient_textview) TextView mRecipientName;
        @BindView(R.id.feed_video_play_image) ImageView mPlayVideoImage;
        @BindView(R.id.feed_list_item_like_btn) FeedLikeButton mLikeBtn;
        @BindView(R.id.feed_list_item_marker_btn)FeedMarkButton markBtn;
        @BindView(R.id.feed_list_item_answer_btn) FeedLikeButton mAnswerBtn;
        @BindView(R.id.feed_list_item_btn_container) View mBtnContainer;
        @BindView(R.id.feed_list_item_btn_divider) View mBtnDivider;
        @BindView(R.id.feed_list_item_has_attachment) View mAttachmentIcon;

        @BindView(R.id.view_background_Right) ConstraintLayout viewBackgroundRight;
        @BindView(R.id.viewForeground) RelativeLayout viewForeground;
        @BindView(R.id.view_background_Left)  ConstraintLayout viewBackgroundLeft;
        @BindView(R.id.feed_mark_icon) ImageView markIcon;
        @BindView(R.id.feed_archive_icon) ImageView archiveIcon;
        @BindView(R.id.view_marked_item) RelativeLayout markedItem;

        /**
         * Cached per holder; zero means the height has not been computed yet.
         */
        private int imageHeight = 0;
        private final int oddRowColor;
        private final int evenRowColor;

        private final boolean useCircularIcons;

        private Typeface primaryTypeface;
        private Typeface secondaryTypeface;

        private FeedDetailsListener clickListener;


        public FeedHolder(
                View v, Context context, int oddRowColor, int evenRowColor,
                boolean useCustomFeed,
                Typeface primaryTypeface,
                Typeface secondaryTypeface,
                FeedDetailsListener listener
                ){
            super(v);
            // Must run first, because every statement below uses fields that the generated binding
            // sets.
            ButterKnife.bind(this, v);

            this.oddRowColor = oddRowColor;
            this.evenRowColor = evenRowColor;
            this.useCircularIcons = useCustomFeed;
            this.primaryTypeface = primaryTypeface;
            this.secondaryTypeface = secondaryTypeface;
            this.clickListener = listener;

            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
            mLikeBtn.setOnClickListener(this);
            markBtn.setOnClickListener(this);
            // The mark button is always hidden here, and setupButtonWeights gives it weight 0 so
            // it takes no space in the button row.
            markBtn.setVisibility(View.GONE);
            setupButtonWeights();
            mAnswerBtn.setOnClickListener(this);
            mPlayVideoImage.setOnClickListener(this);

            markIcon.setColorFilter(ContextCompat.getColor(context, R.color.white));
            archiveIcon.setColorFilter(ContextCompat.getColor(context, R.color.white));
            // Message images use a fixed height of three quarters of the screen width, set once
            // per holder instead of on every bind.
            imageMessage.getLayoutParams().height = getImageHeight(context);
        }

        private void weightButtons(FeedLikeButton givePriority, FeedLikeButton removeButton){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)givePriority.getLayoutParams();
            // Gives the permitted button weight 3 and hides the other. The hidden button's weight
            // is not reset here, but setupButtonWeights restores both weights when both buttons
            // are allowed again.
            params.weight = 3;
            givePriority.setLayoutParams(params);
            removeButton.setVisibility(View.GONE);
        }

        private void bindEntry(FeedEntry entry, int position ){
            Context context = sender.getContext();
            int rowColor = oddRowColor;

            // Even positions get the secondary theme color and odd ones the primary color, so
            // position 0 uses evenRowColor.
            if (0 == (position % 2)) {
                rowColor = evenRowColor;
            }

            if (entry.getIsMarked()) {
                markedItem.setVisibility(View.VISIBLE);
            } else {
                markedItem.setVisibility(View.GONE);
            }


            sender.setTypeface(primaryTypeface);
            mDate.setTypeface(primaryTypeface);

            // Holders are recycled, so texts are cleared before rebinding; otherwise a failed or
            // missing value would show the previous entry's text.
            sender.setText("");
            mDate.setText("");
            title.setText("");




            // Falls back to the description when the title is null or empty.
            title.setText(TextUtils.isEmpty(entry.getTitle()) ? entry.getDescription()
                    : entry.getTitle());

            //conteudo.
            loadingView.setVisibility(View.GONE);


            ImageUtils.loadImage(entry.getImageUrl(), imageMessage, context);

            if (entry.getVideoDescriptor() != null && entry.getVideoDescriptor().isVideo()) {
                mPlayVideoImage.setVisibility(View.VISIBLE);
                mPlayVideoImage.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
            } else {
                mPlayVideoImage.setVisibility(View.GONE);
            }

            try {
                // Any parse or format failure, including a null date, leaves the date label empty
                // instead of crashing the bind.
                Date entryDate = DateUtils.parseDate(entry.getEntryDate(), "yyyy-MM-dd'T'HH:mm:ss");
                String message = DateUtils.formatWithPattern(entryDate, "dd/MM HH:mm");
                mDate.setText(message);
            } catch (Exception dateError) {
                mDate.setText("");
            }

            sender.setText(context.getResources().getString(R.string.feed_message_by, entry.getSender()));


            // Unknown types give null and keep whatever icon the recycled view already had.
            ChildEventType eventType = ChildEventType.fromId(entry.getType());
            if (eventType != null) {
                ImageUtils.setVectorIcon(context, imageActivity, eventType.getActiveIconRes());
            }


            // Unread entries get the bolder style; read entries use the regular font and theme
            // title color.
            if (entry.getIsUnread()) {
                this.showUnreadStyle();
            } else {
                this.showReadStyle();
            }

            setCircularBackground(context, imageActivityBackground, rowColor);

            if(this.mRecipientName != null){
                this.mRecipientName.setVisibility(View.GONE);

            }

            // The attachment icon is set on every bind, in both branches, so a recycled row never
            // keeps a stale icon.
            if(this.mAttachmentIcon != null){
                if(entry.getHasAttach()) {
                    this.mAttachmentIcon.setVisibility(View.VISIBLE);
                } else {
                    this.mAttachmentIcon.setVisibility(View.GONE);
                }
            }



            // The custom-feed style runs after the event icon and circle background are set, so in
            // this mode it overrides both with one tinted news icon and hides the circle and
            // border.
            if(useCircularIcons){
                this.imageActivityBackground.setVisibility(View.GONE);
                Drawable tintedDrawable = ImageUtils.tintDrawableMultiply(ContextCompat.getDrawable(context, R.drawable.icone_noticia_topo), evenRowColor);

                this.imageActivity.setImageDrawable(tintedDrawable);

                if(feedCircularBorder != null){
                    feedCircularBorder.setVisibility(View.GONE);
                }
            }

            // Interactions are bound last, and bindInteractions handles a null value by hiding all
            // buttons.
            bindInteractions(entry.getInteractions());
        }

        /**
         * The divider, container and both interaction buttons always share one visibility, so the
         * bar appears and disappears as a unit.
         */
        private void setButtonsVisibility(int visible){
            this.mBtnDivider.setVisibility(visible);
            this.mBtnContainer.setVisibility(visible);
            this.mAnswerBtn.setVisibility(visible);
            this.mLikeBtn.setVisibility(visible);
        }

        private void bindInteractions(FeedInteractions interactions){
            this.mLikeBtn.setSelectedColor(oddRowColor);
            this.mAnswerBtn.setSelectedColor(oddRowColor);

            if(interactions == null) {
                setButtonsVisibility(View.GONE);
                return;
            }

            //botões, pesos, e visibilidade para resposta e curtida.
            if(interactions.getAllowAnswerMessage() && interactions.getAllowLikeMessage()){
                setButtonsVisibility(View.VISIBLE);
                setupButtonWeights();
            } else if(!interactions.getAllowAnswerMessage() && !interactions.getAllowLikeMessage()){
                setButtonsVisibility(View.GONE);
            }
            else{
                // True means the answer button is allowed, so it gets weight 3 and the like button
                // is hidden; false means only liking is allowed, which reverses the roles.
                Boolean allowLike = interactions.getAllowAnswerMessage();
                setButtonsVisibility(View.VISIBLE);
                if(allowLike){
                    weightButtons(mAnswerBtn, mLikeBtn);
                } else {
                    weightButtons(mLikeBtn, mAnswerBtn);
                }
            }

            //Setando quando já curtiu/respondeu.
            this.mLikeBtn.updateSelected(interactions.getSentLike());
            this.mAnswerBtn.updateSelected(interactions.getSentReply());

            //setando o texto para resposta.
            if(AppUtils.isNotBlank(interactions.getAnswerBtnMessage())){
                this.mAnswerBtn.setText(interactions.getAnswerBtnMessage());
            }

        }

        private int getImageHeight(Context context){
            // Computed on first call only; later calls return the cached value.
            if(imageHeight <= 0) {
                imageHeight = AppUtils.getThreeQuarterScreenWidth(context);
            }

            return imageHeight;
        }

        private void setupButtonWeights(){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mAnswerBtn.getLayoutParams();
            // Answer and like get equal weights of 1.2 and the mark button 0, so the two visible
            // buttons split the row evenly.
            params.weight = 1.2f;
            mAnswerBtn.setLayoutParams(params);


            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)mLikeBtn.getLayoutParams();
            params2.weight = 1.2f;
            mLikeBtn.setLayoutParams(params2);

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) markBtn.getLayoutParams();
            params3.weight = 0f;
            markBtn.setLayoutParams(params3);
        }

        private void applyTextStyle(Typeface typeface, int dateColor, int titleColor, boolean shouldTintDetails) {

            Context context = this.mDate.getContext();
            title.setTypeface(typeface);
            title.setTextColor(titleColor);

            // Unread rows in the default style tint the detail circle with the odd-row color; all
            // other styles use the plain white drawable.
            if(shouldTintDetails){
                detailButton.setImageDrawable(ImageUtils.getTintedDrawable(R.drawable.circular_background_white, oddRowColor, context));
            } else {
                detailButton.setImageResource(R.drawable.circular_background_white);
            }

            mDate.setTextColor(dateColor);
        }

        private void showUnreadStyle(){
            Context context = this.mDate.getContext();
            int detailsTextColor;
            // Custom feed: regular font with the theme color for the title. Default style: medium
            // font with black date and title, plus a tinted detail button.
            if(useCircularIcons){
                detailsTextColor = ContextCompat.getColor(context, R.color.color_feed_sender);
                this.applyTextStyle(primaryTypeface,detailsTextColor, evenRowColor, false);
            } else {
                detailsTextColor = ContextCompat.getColor(context, R.color.black);
                this.applyTextStyle(secondaryTypeface, detailsTextColor, ContextCompat.getColor(context, R.color.black), true);
            }

        }

        private void setCircularBackground(Context c, ImageView imageView, int circleColor){
            int sdk = android.os.Build.VERSION.SDK_INT;
            Drawable circularBackground = ImageUtils.getTintedDrawable(R.drawable.white_color_circular_background, circleColor, c);

            // setBackground is used on API levels above JELLY_BEAN; the older
            // setBackgroundDrawable call covers JELLY_BEAN and below.
            if (sdk > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setBackground(circularBackground);
            } else {
                imageView.setBackgroundDrawable(circularBackground);
            }

        }

        public void showReadStyle() {
            Context context = this.mDate.getContext();
            this.applyTextStyle(primaryTypeface, ContextCompat.getColor(context, R.color.color_feed_sender), ContextCompat.getColor(context, R.color.color_feed_title), false);
        }


        @Override
        public void onClick(View v) {
            if(v == null){
                return;
            }

            // action code passed to the listener: 0 item, 1 like, 2 answer, 10 video, 11 mark
            int action = 0;
            // Any view not listed below, including the row itself, keeps action 0.
            switch (v.getId()){
                case R.id.feed_list_item_like_btn: {
                    action = 1;
                    break;
                }
                case R.id.feed_list_item_answer_btn: {
                    action = 2;
                    break;
                }
                case R.id.feed_video_play_image: {
                    action = 10;
                    break;
                }
                case R.id.feed_list_item_marker_btn: {
                    action = 11;
                    break;
                }
            }

            if(clickListener != null ){
                // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being
                // removed or the layout is pending, so the listener must allow for that value.
                clickListener.onFeedAction(v, action, this.getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(clickListener != null){
                clickListener.onFeedLongClick(v, this.getAdapterPosition());
            }
            // Returning true consumes the long press, so no ordinary click follows it on release.
            return true;
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder{
        /**
         * Progress view in the footer layout; onBindFooterViewHolder toggles it from the adapter's
         * footerVisible flag.
         */
        public View loadingStatus;

        public LoadingViewHolder(View v){
            super(v);
            loadingStatus = v.findViewById(R.id.loading_status_show_more);
        }
    }
}
