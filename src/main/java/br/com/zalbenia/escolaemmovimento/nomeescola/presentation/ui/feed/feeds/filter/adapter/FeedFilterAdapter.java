/*
 * Shows filtered feed entries in a RecyclerView, followed by one extra footer row that holds a
 * loading indicator. getItemCount and getItemViewType add that position after the last entry, and
 * onCreateViewHolder inflates either an entry row or the footer for it. onBindViewHolder gives
 * each entry row an alternating circle color and passes it to ViewHolder.bind. bind fills the row
 * from the FeedEntry and highlights the ListHolder's current search query in the title. Row clicks
 * reach the ItemClickListener through a single clickable flag that all rows share.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.ListHolder;

import androidx.core.content.ContextCompat;

import ui.images.ImageUtils;

import listeners.ItemClickListener;

/**
 * Adapter para mensagens.
 */
public class FeedFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * These are compile-time constant fields, so they can serve as case labels in
   * onCreateViewHolder's switch.
   */
  private final int viewTypeItem = 0;
  private final int viewTypeLoading = 1;

  /**
   * The list is held by reference, so the owner must notify this adapter after changing it. Its
   * size also marks the footer position.
   */
  private List<FeedEntry> entries;
  private ItemClickListener listener;
  private Context context;
  /**
   * Supplies the query that bind() highlights in each title.
   */
  private ListHolder searchProvider;
  /**
   * Shared by every row: the first click turns it off, and further clicks are ignored until
   * setClickable(true) is called.
   */
  private boolean clickable = true;

  /**
   * Controls whether the footer's loading indicator is visible. It starts false.
   */
  private boolean showMore;

  public FeedFilterAdapter(Context context, List<FeedEntry> entries, ItemClickListener listener,
       ListHolder searchProvider) {
    this.context = context;
    this.entries = entries;
    this.listener = listener;
    this.searchProvider = searchProvider;
    this.showMore = false;
  }

  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }

  public void setShowMore(boolean showMore) {
    this.showMore = showMore;

    // The footer sits at index entries.size(), so only that row is rebound to apply the new
    // visibility.
    notifyItemChanged(entries.size());
  }

  public void setListener(ItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    // An empty list shows no footer. Otherwise one extra row follows the entries: for example, 5
    // entries give 6 items, with the footer at position 5.
    if (entries.size() == 0) {
      return 0;
    } else {
      return entries.size() + 1;
    }
  }

  @Override
  public int getItemViewType(int position) {
    // The position just past the last entry is the footer; every other position is an entry row.
    if (position == entries.size()) {
      return viewTypeLoading;
    }
    return viewTypeItem;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
    // Footer rows only switch the loading indicator on or off from showMore.
    if (holder instanceof LoadingViewHolder) {
      ((LoadingViewHolder) holder).loadingStatus.setVisibility(showMore ? View.VISIBLE : View.GONE);
    } else {

      int primaryColor = AppUtils.getPrimaryColor(context);
      int secondaryColor = AppUtils.getSecondaryColor(context);

      // Colors alternate by position: even positions get the secondary color and odd ones keep the
      // primary. For example, position 3 gives 3 % 2 = 1 and keeps the primary color.
      int circularColor = primaryColor;
      int number = pos;
      boolean isEvenNumber = number % 2 == 0;
      if (isEvenNumber){
        circularColor = secondaryColor;
      }

      ViewHolder contentHolder = (ViewHolder) holder;

      // This keeps the footer position from being bound as an entry, which would index past the
      // end of the list.
      if (pos == entries.size()) {
        return;
      }

      contentHolder.bind(entries.get(pos), contentHolder, circularColor);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    View view;

    // Only the two types returned by getItemViewType reach this switch. The entry row and the
    // footer use separate layouts.
    switch (viewType) {
      case viewTypeItem:
        view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_list_item_b, parent, false);

        holder = new ViewHolder(view);
        break;
      case viewTypeLoading:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.loading_data_show_more, parent, false);

        holder = new LoadingViewHolder(view);
        break;
    }

    return holder;
  }

  /**
   * ViewHolder para uma {@link FeedEntry}.
   */
  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * This is an inner (non-static) holder, so it reads the adapter's listener, clickable flag and
     * searchProvider directly. ButterKnife fills these fields from the matching ids.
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
      // This fills the annotated fields from itemView. It must run in the constructor, because
      // every bind() call uses those fields.
      ButterKnife.bind(this, itemView);
    }
    /**
     * Sets the text with a yellow background span over every case-insensitive occurrence of
     * subText. For example, with the text "Reunião de pais" and the query "DE", the span covers
     * indices 8 to 10. Case folding is ASCII-only, because UNICODE_CASE is not set.
     */
    private void highlightText(TextView textView, String fullText, String subText) {
      SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);

      // The search text is matched literally, not as a regular expression.
      Pattern pattern = Pattern.compile(Pattern.quote(subText), Pattern.CASE_INSENSITIVE);
      Matcher matcher = pattern.matcher(fullText);

      // find() resumes after the previous match, so occurrences never overlap: the query "aa" in
      // "aaaa" marks 0 to 2 and 2 to 4.
      while (matcher.find()) {
        int background = Color.YELLOW;
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(background);
        spannable.setSpan(backgroundColorSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      }

      textView.setText(spannable);
    }

    /**
     * Tints the white circle drawable with the given color and sets it as the view's background.
     * API levels above 16 use setBackground; 16 and below use setBackgroundDrawable.
     */
    private void setCircularBackground(Context context, ImageView view, int circularColor){
      int sdk = Build.VERSION.SDK_INT;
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
      // Every view state is set on each call, including both outcomes of each visibility, because
      // a recycled holder would otherwise keep the previous entry's icons and flags.
      Context context = contentViewHolder.icon.getContext();
      setCircularBackground(context, imageActivityBackground, circularColor);

      viewBackgroundLeft.setVisibility(View.GONE);
      // Both the label and the row icon come from MessageType lookups keyed by the entry's type.
      String type = MessageType.findLabelByType(entry.getType());
      typeText.setText(type);
      typeText.setTextColor(context.getResources().getColor(R.color.dark_green));
      littleIconLogo.setColorFilter(ContextCompat.getColor(context, R.color.dark_green));
      detailButton.setVisibility(View.GONE);
      markIcon.setColorFilter(ContextCompat.getColor(context, R.color.white));
      mAttachmentIcon.setVisibility(View.GONE);
      mRecipientName.setVisibility(View.GONE);

      MessageType.TypeIcon typeIcon = new MessageType.TypeIcon();
      typeIcon = MessageType.findIconByType(entry.getType());
      contentViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(context, typeIcon.getIconRes()));

      contentViewHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.dialog_color_message));

        // The title text is set only here, because highlightText builds the spanned text and
        // applies it to the view.
        highlightText(contentViewHolder.tvTitle, entry.getTitle(), searchProvider.getSearchQuery());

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

      try {
        // The date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss. A day difference above -364
        // shows day, month and time; -364 or lower adds the year. For example, a value of -10
        // takes the short pattern and -400 takes the pattern with the year.
        Date entryDate = DateUtils.parseDate(entry.getEntryDate(), "yyyy-MM-dd'T'HH:mm:ss");
        if (DateUtils.daysFromTodayForDate(entryDate)
            > -364) {
          dayMonth.setText(DateUtils.formatWithPattern(entryDate, "dd/MM HH:mm"));
        } else {
          dayMonth.setText(
              DateUtils.formatWithPattern(entryDate, "dd/MM/yyyy HH:mm"));
        }
      } catch (Exception e) {
        // Any exception while parsing or formatting leaves the date blank instead of ending the
        // bind.
        dayMonth.setText("");
      }
    }

    @Override
    public void onClick(View v) {
      // A click is dropped when there is no listener or while the shared flag is off. The flag is
      // cleared before the callback, so a quick second tap on any row is ignored.
      // getAdapterPosition() can return NO_POSITION (-1) if the adapter has changed since the last
      // layout.
      if (listener != null) {
        if (clickable) {
          clickable = false;
          listener.onItemClick(v, getAdapterPosition());
        }
      }
    }
  }

  /**
   * Classe responsável por controlar a visualização de carregamento.
   */
  private static class LoadingViewHolder extends RecyclerView.ViewHolder {
    /**
     * The footer's indicator view is looked up once in the constructor; onBindViewHolder then
     * shows or hides it.
     */
    public View loadingStatus;

    public LoadingViewHolder(View itemView) {
      super(itemView);
      loadingStatus = itemView.findViewById(R.id.loading_status_show_more);
    }
  }
}
