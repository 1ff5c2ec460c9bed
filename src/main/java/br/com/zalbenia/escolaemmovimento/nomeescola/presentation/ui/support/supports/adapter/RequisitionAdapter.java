/*
 * Shows support requests as cards in a RecyclerView and tracks which ones are selected; a selected
 * card is replaced by an archive notice. For each position the adapter gets a SupportRequest from
 * the base class's getItem, checks its id in the selection map, and passes both to
 * ViewHolder.bind, which fills the card. select and deselect change the map and call
 * notifyItemChanged so that the row is rebound. The request id is both the stable item id and the
 * selection key. Clicks on a card or on its undo button reach the ItemClickListener with the
 * adapter position.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports.adapter;

import adapters.CollectionAdapterBase;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.support.ReqClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

import ui.images.ImageUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import listeners.ItemClickListener;

import app.media.AppUtils;
import app.media.DateUtils;

import app.request.Person;
import app.request.SupportRequest;

public class RequisitionAdapter extends CollectionAdapterBase<Object, Object, SupportRequest, RequisitionAdapter.ViewHolder> {

    /**
     * Passed to every ViewHolder created here. It receives clicks from both the card and its undo
     * button.
     */
    private ItemClickListener listener;
    /**
     * Keyed by request id rather than by position, because onBindViewHolder looks selection up by
     * the id of the item being bound.
     */
    private Map<Integer, SupportRequest> selectedItems;

    public RequisitionAdapter(final ItemClickListener onItemClick) {
        super(null, true, true);
        this.listener = onItemClick;
        this.selectedItems = new HashMap<>();
        // Stable ids let RecyclerView match rows to items across data changes. getItemId supplies
        // the request id for this.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.requisition_item, parent, false);
        return new ViewHolder(root, this.listener);
    }

    @Override
    public void onBindFooterViewHolder(ViewHolder view, int position) {

    }

    public void onBindEmptyViewHolder(ViewHolder view, int position) {

    }

    @Override
    public void onBindHeaderViewHolder(ViewHolder view, int position) {
    }

    @Override
    public void onBindViewHolder(final ViewHolder go, final int position) {

        final SupportRequest requisition = getItem(position);

        // A position with no item is not bound at all, so the holder keeps whatever it showed
        // before.
        if (requisition == null) {
            return;
        }

        // Selection is read at bind time, so a change to the map shows only after the row is
        // rebound.
        go.bind(
                requisition,
                getSelectedItems().containsKey(requisition.getId())
        );
    }

    // itens selecionados exibem o aviso de arquivamento no lugar do cartão
    public void select(int position) {
        final SupportRequest requisitionSelected = getItem(position);

        if (requisitionSelected == null) {
            return;
        }

        // Adding only when the id is absent means a repeated select neither replaces the stored
        // request nor triggers another redraw.
        if (!getSelectedItems().containsKey(requisitionSelected.getId())) {
            getSelectedItems().put(requisitionSelected.getId(), requisitionSelected);
            notifyItemChanged(position);
        }
    }

    public void deselect(int position) {
        final SupportRequest requisitionSelected = getItem(position);
        if (requisitionSelected != null) {
            // Unlike select, this notifies whether or not the request was selected, so the row is
            // rebound either way.
            getSelectedItems().remove(requisitionSelected.getId());
            notifyItemChanged(position);
        }
    }

    @Override
    public long getItemId(final int position) {
        final SupportRequest supportRequest = getItem(position);
        if (supportRequest != null) {
            return supportRequest.getId();
        }

        // Every position whose item is null reports -1.
        return -1L;
    }

    public Map<Integer, SupportRequest> getSelectedItems() {
        // Recreates the map if the field has been cleared, so callers never get null.
        if (selectedItems == null) {
            selectedItems = new HashMap<>();
        }

        return selectedItems;
    }

    /**
     * Holds one card's views, fonts and click routing. bind is called again each time the holder
     * is reused for another request, so each branch in it must reset what an earlier request may
     * have set.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.requisition_title)
        public TextView mTitle;

        @BindView(R.id.requisition_description)
        public TextView mDescription;

        @BindView(R.id.requisition_icon)
        public ImageView mImage;

        @BindView(R.id.requisition_icon_text)
        public TextView mTextImage;

        @BindView(R.id.requisition_last_update_date)
        public TextView mLastUpdateDate;

        @BindView(R.id.requisition_status_name)
        public TextView mStatusName;

        @BindView(R.id.requisition_attendant)
        public TextView mAttendantName;

        @BindView(R.id.requisition_status_background)
        public View mStatusBackground;

        @BindView(R.id.requisition_requester)
        public TextView mRequesterName;

        @BindView(R.id.requisition_border_icon)
        public ImageView mBackgroundBorderImage;

        @BindView(R.id.requisition_channel_name)
        public TextView mDeliverChannelName;

        @BindView(R.id.requisition_type_icon)
        public ImageView mTypeImage;

        @BindView(R.id.requisition_type_icon_2)
        public ImageView mTypeBackgroundImage;

        @BindView(R.id.requisition_see_more)
        public ImageView mSeeMore;

        @BindView(R.id.requisition_status_child_name)
        public TextView mChildName;

        @BindView(R.id.requisition_botton_info_ln)
        public View mBottomContainer;

        @BindView(R.id.requisition_undo_archive_container)
        public View mArchiveContainer;

        @BindView(R.id.requisition_card_view)
        public View mCardViewContainer;

        @BindView(R.id.requisition_undo)
        public Button mUndo;

        @BindView(R.id.requisition_archived_txv)
        public TextView mArchiveInfo;

        /**
         * Fonts are loaded from the app assets once per holder, in its constructor.
         */
        public Typeface regularTypeface;
        public Typeface mediumTypeface;
        public Typeface lightTypeface;
        /**
         * Holds the value returned by AppUtils.getPrimaryColor. It is passed only to
         * ImageUtils.getTintedDrawable, for the type and see-more icons.
         */
        private int screenSize;

        private ItemClickListener clickListener;

        /**
         * Cria uma nova instancia de ViewHolder
         *
         * @param itemView     View que representa um item na lista
         * @param onItemClick  ouvinte dos cliques no item
         */
        public ViewHolder(View itemView, ItemClickListener onItemClick) {
            super(itemView);
            // This must run before the typeface calls below, because the view fields stay null
            // until ButterKnife fills them.
            ButterKnife.bind(this, itemView);

            final Context context = itemView.getContext();
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");

            screenSize = AppUtils.getPrimaryColor(context);

            mTitle.setTypeface(regularTypeface);
            mTextImage.setTypeface(mediumTypeface);

            mDescription.setTypeface(regularTypeface);
            mLastUpdateDate.setTypeface(regularTypeface);
            mStatusName.setTypeface(regularTypeface);

            // Views bound as optional may be missing from the layout, hence the null checks here
            // and throughout bind.
            if (mDeliverChannelName != null) {
                mDeliverChannelName.setTypeface(regularTypeface);
            }
            if (mChildName != null) {
                mChildName.setTypeface(regularTypeface);
            }

            this.clickListener = onItemClick;

            if (this.mUndo != null) {
                // The undo button and the whole card share this onClick, so the listener tells
                // them apart by the view it receives.
                this.mUndo.setOnClickListener(this);
            }

            itemView.setOnClickListener(this);
        }

        public void bind(final SupportRequest supportRequest,
                         final boolean selected) {

            final ReqClient student = supportRequest.getClient();
            final Person requester = supportRequest.getRequester();
            final DeliverChannel deliverChannel = supportRequest.getChannel();
            final Context ctx = mTitle.getContext();

            String imageURL = null;

            // Cleared first because it is set again only when the request has a client. Otherwise
            // a reused holder would keep the previous child's name.
            if (mChildName != null) {
                mChildName.setText("");
            }

            // The title is the string resource req_id_concat formatted with the request id.
            this.mTitle.setText(ctx.getResources().getString(R.string.req_id_concat, supportRequest.getId()));

            this.mDescription.setText(supportRequest.getDescription());

            // When selected, the card is hidden and the archive notice is shown. Flagged requests
            // get the unarchived text and others the archived text. None of the card's other
            // fields are updated in this branch.
            if (selected) {
                this.mCardViewContainer.setVisibility(View.GONE);
                this.mArchiveContainer.setVisibility(View.VISIBLE);
                if (supportRequest.isFlagged()) {
                    this.mArchiveInfo.setText(R.string.req_status_unarchived);
                } else {
                    this.mArchiveInfo.setText(R.string.req_status_archived);
                }
            } else {
                if (this.mCardViewContainer != null) {
                    this.mCardViewContainer.setVisibility(View.VISIBLE);
                    this.mArchiveContainer.setVisibility(View.GONE);
                }

                // The stored update date is read with the pattern yyyy-MM-dd HH:mm:ss and shown as
                // dd/MM HH:mm. Any exception from parsing or formatting blanks the field rather
                // than leaving a stale date.
                try {
                    Date date = DateUtils.parseDate(
                            supportRequest.getUpdateDate(),
                            "yyyy-MM-dd HH:mm:ss"
                    );
                    this.mLastUpdateDate.setText(
                            DateUtils.formatWithPattern(date, "dd/MM HH:mm"));
                } catch (final Exception e) {
                    this.mLastUpdateDate.setText("");
                }

                bindStatus(ctx, this.mStatusName, supportRequest);

                // The avatar's name and image come from the client first. Failing that, they come
                // from the requester, but only when the requester is not the current user. Any
                // value still empty falls back to the delivery channel. Example: there is no
                // client and the user made the request, so both stay null and the channel's name
                // and image are used.
                String requisitionOwnerName = null;

                if (student != null) {

                    requisitionOwnerName = student.getName();

                    imageURL = student.getImageUrl();

                    if (this.mChildName != null) {
                        this.mChildName.setText(student.getName());
                    }

                } else if (requester != null) {

                    // verifica se o solicitante não é o próprio usuário
                    if (!supportRequest.requesterUserOrFalse()) {

                        requisitionOwnerName = requester.getName();

                        imageURL = requester.getImageURL();
                    }
                }

                if (deliverChannel != null) {

                    if (mDeliverChannelName != null) {
                        this.mDeliverChannelName.setText(
                                deliverChannel.getName());
                    }

                    if (TextUtils.isEmpty(requisitionOwnerName)) {
                        requisitionOwnerName = deliverChannel.getName();
                    }

                    if (TextUtils.isEmpty(imageURL)) {
                        imageURL = deliverChannel.getUrlImage();
                    }

                } else if (mDeliverChannelName != null) {
                    // Cleared so a reused row does not keep the previous request's channel name.
                    this.mDeliverChannelName.setText("");
                }

                // Both the image URL and the owner name go to ImageUtils.setAvatar, with mImage
                // and mTextImage as targets. Either value may still be null at this point.
                ImageUtils.setAvatar(imageURL, requisitionOwnerName, this.mImage, mTextImage, ctx);

                // Uses an empty string rather than null when there is no requester, for the
                // requester label below.
                String userName = requester != null ? requester.getName() : "";

                // Requests made by the user hide the requester label and show the requester icon
                // upright. Other requests show the requester's name and the attendant icon, with
                // the background turned 180 degrees. Rotation is set in both branches so a reused
                // view does not keep the other branch's angle.
                if (supportRequest.requesterUserOrFalse()) {

                    if (this.mRequesterName != null) {
                        this.mRequesterName.setVisibility(View.GONE);
                    }

                    if (this.mTypeImage != null) {
                        this.mTypeImage.setImageDrawable(
                                ImageUtils.getTintedDrawable(R.drawable.ic_solicitante, screenSize, ctx));
                    }

                    if (this.mTypeBackgroundImage != null) {
                        this.mTypeBackgroundImage.setImageResource(R.drawable.ic_solicitante_fundo);
                        this.mTypeBackgroundImage.setRotation(0);
                    }
                } else {

                    if (this.mRequesterName != null) {
                        this.mRequesterName.setVisibility(View.VISIBLE);
                        this.mRequesterName.setText(userName);
                    }

                    if (this.mTypeImage != null) {
                        this.mTypeImage.setImageDrawable(
                                ImageUtils.getTintedDrawable(R.drawable.ic_atendente, screenSize, ctx));
                    }

                    if (this.mTypeBackgroundImage != null) {
                        this.mTypeBackgroundImage.setImageResource(R.drawable.ic_solicitante);
                        this.mTypeBackgroundImage.setRotation(180);
                    }
                }

                // Unread requests get a black description in the medium font, while read ones use
                // color_feed_sender and the regular font. Both branches set color and font on both
                // views, because a reused holder may still carry the other style.
                if (supportRequest.isUnread()) {

                    applyTextStyle(mDescription, R.color.black, mediumTypeface, ctx);
                    applyTextStyle(mLastUpdateDate, R.color.black, regularTypeface, ctx);
                    if (this.mSeeMore != null) {
                        this.mSeeMore.setImageDrawable(
                                ImageUtils.getTintedDrawable(R.drawable.circular_background_white, screenSize, ctx));
                    }

                } else {

                    applyTextStyle(mDescription, R.color.color_feed_sender, regularTypeface, ctx);
                    applyTextStyle(mLastUpdateDate, R.color.color_feed_sender, regularTypeface, ctx);
                    if (this.mSeeMore != null) {
                        this.mSeeMore.setImageResource(R.drawable.circular_background_white);
                    }
                }
            }
        }

        protected void applyTextStyle(final TextView textView, final int color, final Typeface typeface, final Context context) {
            textView.setTextColor(
                    ContextCompat.getColor(context, color));
            textView.setTypeface(typeface);
        }

        /**
         * Both the status text resource and the text color come from SupportRequest's static
         * helpers, keyed by the request status.
         */
        protected void bindStatus(final Context ctx,
                                  final TextView requisitionStatus,
                                  final SupportRequest request) {

            requisitionStatus.setText(
                    SupportRequest.statusTextRes(request.getStatus()));

            requisitionStatus.setTextColor(
                    SupportRequest.statusColor(request.getStatus(), ctx));
        }

        @Override
        public void onClick(final View v) {
            if (this.clickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION when the holder has no
                // current position. That value is passed on unchanged.
                this.clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
