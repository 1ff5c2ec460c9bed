/*
 * Shows the feed entries for a tag filter in a RecyclerView, one row per entry with no footer.
 * onBindViewHolder picks an alternating circle color and passes each entry to ViewHolder.bind,
 * which fills the row from the FeedEntry and sets the title as plain text. Row clicks reach the
 * ItemClickListener through a clickable flag that every row shares and that setClickable resets.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AppUtils;
import app.media.DateUtils;
import app.media.MessageType;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Date;
import java.util.List;

import androidx.core.content.ContextCompat;

import ui.images.ImageUtils;

import listeners.ItemClickListener;

public class FeedFilterAdapterTags extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



  /**
   * The list is held by reference, so the owner must notify the adapter after changing it.
   */
  private List<FeedEntry> entries;
  private ItemClickListener listener;
  private Context context;
  /**
   * Shared across all rows: the first click turns it off, and it stays off until
   * setClickable(true) is called.
   */
  private boolean clickable = true;



  public FeedFilterAdapterTags(Context context, List<FeedEntry> entries, ItemClickListener listener) {

    this.context = context;
    this.entries = entries;
    this.listener = listener;

  }

  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }



  @Override
  public int getItemCount() {
    // There is exactly one row per entry, so an empty list shows nothing.
    return entries.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Each position is its own view type, so RecyclerView only reuses a holder at the position it
    // was created for. A holder is inflated for each position the first time it is shown.
    return position;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {


      int primaryColor = AppUtils.getPrimaryColor(context);
      int secondaryColor = AppUtils.getSecondaryColor(context);

      // Even positions get the secondary color and odd ones the primary. For example, position 4
      // gives 4 % 2 = 0 and the secondary color.
      int circularColor = primaryColor;
      int number = pos;
      boolean isEvenNumber = number % 2 == 0;
      if (isEvenNumber){
        circularColor = secondaryColor;
      }

      // onCreateViewHolder only ever builds ViewHolder, so this cast holds for every position.
      ViewHolder contentHolder = (ViewHolder) holder;
      contentHolder.bind(entries.get(pos), contentHolder, circularColor);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    View view;

           // viewType is ignored here: every position inflates the same row layout.
           view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_item_b, parent, false);

        holder = new ViewHolder(view);

    return holder;
  }

  /**
   * ViewHolder para uma {@link FeedEntry}.
   */
  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * This is an inner holder that reads the adapter's listener and clickable flag. ButterKnife
     * fills these fields in the constructor.
     */
    @BindView(R.id.feed_list_item_icon_image) ImageView icon;

    @BindView(R.id.feed_list_item_summary) TextView tvTitle;
    @BindView(R.id.feed_list_item_sender_textview) TextView authorName;

    @BindView(R.id.feed_date) TextView dayMonth;

    @BindView(R.id.feed_list_item_circular_border) View feedCircularBorder;

    @BindView(R.id.view_background_Left) RelativeLayout viewBackgroundLeft;
    @BindView(R.id.feed_list_item_detail_button) ImageView detailButton;
    @BindView(R.id.feed_list_item_has_attachment) View mAttachmentIcon;
    @BindView(R.id.feed_list_item_recipient_textview) TextView mRecipientName;
    @BindView(R.id.feed_list_item_icon_image_background) ImageView imageActivityBackground;
    @BindView(R.id.view_marked_item) ConstraintLayout markedItem;
    @BindView(R.id.view_filed_item) ConstraintLayout filedItem;
    @BindView(R.id.view_item_type) RelativeLayout typeLayout;
    @BindView(R.id.tv_type) TextView typeText;
    @BindView(R.id.iv_type_icon) ImageView littleIconLogo;
    @BindView(R.id.feed_mark_icon) ImageView markIcon;

    /**
     * @param itemView the view.
     */
    public ViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      ButterKnife.bind(this, itemView);
    }
    /**
     * Tints the white circle drawable with the row color. API levels above 16 set it with
     * setBackground; older levels use setBackgroundDrawable.
     */
    private void setCircularBackground(Context context, ImageView view, int circularColor){
      int sdk = android.os.Build.VERSION.SDK_INT;
      Drawable typeActivityIcon = ImageUtils.getTintedDrawable(R.drawable.white_color_circular_background, circularColor, context);
      if(sdk > Build.VERSION_CODES.JELLY_BEAN){
        view.setBackground(typeActivityIcon);
      }else{
        view.setBackgroundDrawable(typeActivityIcon);
      }
    }
    /**
     * Método de bind para os elementos de cada item.
     */
    public void bind(FeedEntry entry, ViewHolder contentViewHolder, int circularColor) {
      // Both outcomes of each visibility are set on every call, so a rebound holder drops its
      // previous entry's state.
      Context context = contentViewHolder.icon.getContext();
      setCircularBackground(context, imageActivityBackground, circularColor);

      viewBackgroundLeft.setVisibility(View.GONE);
      detailButton.setVisibility(View.GONE);
      markIcon.setColorFilter(ContextCompat.getColor(context, R.color.white));
      mAttachmentIcon.setVisibility(View.GONE);
      mRecipientName.setVisibility(View.GONE);

      MessageType.TypeIcon typeIcon = new MessageType.TypeIcon();
      typeIcon = MessageType.findIconByType(entry.getType());
      contentViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(context, typeIcon.getIconRes()));

      contentViewHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.dialog_color_message));

        // The title is set as plain text, with no search highlighting.
        contentViewHolder.tvTitle.setText(entry.getTitle());

      contentViewHolder.authorName.setText(entry.getSender());

      if (entry.getIsMarked()) {
        markedItem.setVisibility(View.VISIBLE);
      } else {
        markedItem.setVisibility(View.GONE);
      }

      if (entry.getIsFiled()) {
        filedItem.setVisibility(View.VISIBLE);
      } else {
        filedItem.setVisibility(View.GONE);
      }
      // The label text comes from MessageType by the entry's type, and it is drawn dark green
      // along with the small type icon.
      String type = MessageType.findLabelByType(entry.getType());
      contentViewHolder.typeText.setText(type);
      contentViewHolder.typeText.setTextColor(context.getResources().getColor(R.color.dark_green));
      contentViewHolder.littleIconLogo.setColorFilter(ContextCompat.getColor(context, R.color.dark_green));
      try {
        // A day difference above -364 drops the year from the shown date; -364 and below keep it.
        // Any exception while parsing or formatting blanks the date.
        Date entryDate = DateUtils.parseDate(entry.getEntryDate(), "yyyy-MM-dd'T'HH:mm:ss");
        if (DateUtils.daysFromTodayForDate(entryDate)
            > -364) {
          dayMonth.setText(DateUtils.formatWithPattern(entryDate, "dd/MM HH:mm"));
        } else {
          dayMonth.setText(
              DateUtils.formatWithPattern(entryDate, "dd/MM/yyyy HH:mm"));
        }
      } catch (Exception e) {
        dayMonth.setText("");
      }
    }

    @Override
    public void onClick(View v) {
      // The flag is cleared before the callback, so a second tap on any row is ignored until the
      // owner calls setClickable(true).
      if (listener != null) {
        if (clickable) {
          clickable = false;
          listener.onItemClick(v, getAdapterPosition());
        }
      }
    }
  }

}
