/*
 * Feeds a RecyclerView with the rows of one feed entry's details screen. The count, the view type
 * and the item of each position come from the presenter, not from a list held here.
 * onCreateViewHolder maps each view type to a layout and a holder, and onBindItemViewHolder casts
 * the presenter's item to the model that holder expects. The interactions row reads the marked
 * state of lastFeedEntry, so an entry row has to be bound before it. Clicks from the holders are
 * routed to the FeedDetailsListener given to the constructor.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.interactions.FeedInteractions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.viewHolders.FeedAttachmentsViewHolder;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.holders.BaseFeedDetailsHolder;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedLikeButton;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedMarkButton;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;

import listeners.ItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.model.ChildEventType;

import viewholders.FileDescriptorViewHolder;

import ui.images.ImageUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feed.listener.FeedDetailsListener;

import app.feed.contract.FeedDetailsPresenter;

import app.media.AppUtils;
import app.media.DateUtils;

/**
 * RecyclerView Adapter that handles Feed List item Display
 */
public class FeedDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Besides the data, it supplies the single position that is rebound when replyEnabled changes.
	 */
	protected FeedDetailsPresenter presenter;
	/**
	 * Never null after construction, because a null argument becomes -1. Each entry holder
	 * receives it as its position argument.
	 */
	protected Integer currentId;
	protected List<Client> clients;
	protected boolean replyEnabled;
	/**
	 * The entry most recently bound by an entry row; the interactions row takes its marked flag
	 * from here.
	 */
	protected FeedEntry lastFeedEntry;

	/**
	 * Read once from the context in the constructor and handed unchanged to every entry holder.
	 */
	protected int secondaryColor, primaryColor;

	public void setReplyEnabled(boolean replyEnabled) {
		this.replyEnabled = replyEnabled;
		// Only the row at presenter.getUpdatePosition() is rebound, and its bind passes the new
		// replyEnabled on to bindFeedItem.
		notifyItemChanged(presenter.getUpdatePosition());
	}
	protected FeedDetailsListener listener;

	/**
	 * Shows or hides the waiting indicator in the entry row's answer buttons.
	 */
	public void setLoadingVisible(boolean visible) {
		// Stores visible as replyEnabled and rebinds the update row through setReplyEnabled.
		setReplyEnabled(visible);
	}

	/**
	 * Emptied on every full data change by the observer registered in the constructor.
	 */
	protected Map<String, Integer> positions; // TODO at this moment we have no logic on this

	public FeedDetailsAdapter(Context context, Integer currentId, List<Client> clients, FeedDetailsPresenter presenter,  FeedDetailsListener listener) {
		this.presenter = presenter;
		this.listener = listener;
		this.positions = new HashMap<>();
		this.currentId = currentId;
		this.clients = clients;
		secondaryColor = AppUtils.getSecondaryColor(context);
		primaryColor = AppUtils.getPrimaryColor(context);
		replyEnabled = false;
        // A missing id becomes -1, so passing it to FeedEntryViewHolder's int parameter never
        // unboxes null.
        if (this.currentId == null) {
            this.currentId = -1;
        }
        if (this.clients == null) {
            this.clients = new ArrayList<>();
        }
        // onChanged fires on notifyDataSetChanged, not on per-item notices such as the one
        // setReplyEnabled sends. So positions is cleared only on a full refresh.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                positions.clear();
            }
        });
	}

	@Override
	public int getItemCount() {
		// The count must agree with the positions that presenter.getViewType and presenter.getItem
		// accept.
		return presenter.getCount();
	}

    @Override
    public int getItemViewType(int position) {
        return presenter.getViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

	// VIEW HOLDER CREATION

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// based on the view type returns the respective item ViewHolder
        if(viewType == 0) {
            // Type 0 is the entry row. Its holder gets primaryColor as the odd color,
            // secondaryColor as the even color, and currentId as the position whose parity picks
            // between them.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_details_item, parent, false);
            return new FeedEntryViewHolder(view, primaryColor, secondaryColor, currentId, listener);
        } else if(viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_descriptor_item, parent, false);
            final FeedAttachmentsViewHolder holder = new FeedAttachmentsViewHolder(view, listener);
            // A long press opens the attachment's menu (open, share, download).
            holder.mContainer.setOnLongClickListener(v -> {
                // getAdapterPosition is read when the press happens, so the reported position
                // follows the row even after inserts or removals.
                listener.onFeedLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            });
            return holder;
        } else if(viewType == 6) {
            // Type 6 and any type not listed here (the final else) inflate the same retry layout
            // and DownloadAttachmentViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_files_error_download, parent, false);
            return new DownloadAttachmentViewHolder(view, listener);
        }else if (viewType == 1){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_interactions_container, parent, false);
			return new FeedInteractionsViewHolder(view, listener);
		} else if (viewType == 5){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.docs_item_webview, parent, false);
			// WebViewHolder takes no listener; links in it open through AppUtils.openUrl instead
			// of reaching the adapter.
			return new WebViewHolder(view);
		}else if (viewType == 7){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.internal_link_button_vh, parent, false);
			return new InternalLinkViewHolder(view, listener);
		} else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.details_files_error_download, parent, false);
            return new DownloadAttachmentViewHolder(view, listener);
        }
	}

	/**
	 * Binds the item at the given position to its view holder.
	 */
	protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class, not by the view type, and each branch casts
        // presenter.getItem to the model that holder binds.
        if (holder instanceof FeedEntryViewHolder) {
            ((FeedEntryViewHolder) holder).bind((FeedEntry)presenter.getItem(position));
            // Kept for the interactions row, which needs this set first because it reads
            // getIsMarked from the last bound entry rather than from its own item.
            lastFeedEntry  = (FeedEntry)presenter.getItem(position);
        } else if (holder instanceof FeedAttachmentsViewHolder){
            ((FeedAttachmentsViewHolder) holder).bind((FileDescriptor) presenter.getItem(position), position, presenter.getDisplayMode());
        } else if (holder instanceof FeedInteractionsViewHolder){
			((FeedInteractionsViewHolder) holder).bindInteractions((FeedInteractions)presenter.getItem(position), lastFeedEntry.getIsMarked());
		} else if (holder instanceof WebViewHolder){
            ((WebViewHolder) holder).bind((FeedEntry) presenter.getItem(position));
		}else if (holder instanceof InternalLinkViewHolder){
			((InternalLinkViewHolder) holder).bind((FileDescriptor) presenter.getItem(position)) ;
		}
    }


    /**
     * Header row of the details screen. It fills the message, sender, title, relative date, marked
     * and filed badges, image and event-type icon, then leaves the rest to the base holder's
     * bindFeedItem.
     */
    public class FeedEntryViewHolder extends BaseFeedDetailsHolder {
        private final int oddColor;
        private final int evenColor;
        /**
         * Holds the constructor's position argument, which the adapter supplies as currentId; only
         * its parity is used, to choose a color.
         */
        private final int position;

        @BindView(R.id.feed_detail_message_textfield)
        public TextView mMessage;
        @BindView(R.id.feed_video_play_image)
        public ImageView mPlayVideoImage;

        /**
         * When true, bind replaces the event-type icon with a fixed tinted news icon and hides the
         * icon's circle.
         */
        @BindBool(R.bool.use_custom_feed)
        public boolean mUseCustomFeed;

        public FeedEntryViewHolder(View view, int oddColor, int evenColor, int position, ItemClickListener listener) {
            super(view, listener);

            // Fills the annotated fields from view before the constructor goes on to use them.
            ButterKnife.bind(this, view);
            this.oddColor = oddColor;
            this.evenColor = evenColor;
            this.position = position;

            setClickListeners();
        }

        private void setIconBackground(int color) {
            Context context = mIconTypeActivityBackground.getContext();
            // Newer API levels call setBackground and older ones call setBackgroundDrawable; both
            // get the white circle tinted with color.
            if (android.os.Build.VERSION.SDK_INT > 16) {
                mIconTypeActivityBackground.setBackground(ImageUtils.getTintedDrawable(R.drawable.white_color_circular_background, color, context));
            } else {
                mIconTypeActivityBackground.setBackgroundDrawable(ImageUtils.getTintedDrawable(R.drawable.white_color_circular_background, color, context));
            }
        }

        public void bind(FeedEntry item) {
            final Context context = mMessage.getContext();
            // Example: currentId -1 gives -1 % 2 == -1, not 0, so oddColor (primaryColor) is used;
            // currentId 4 gives 0, so evenColor (secondaryColor) is used.
            int color = (position % 2 == 0) ? evenColor : oddColor;

            mMessage.setTextIsSelectable(true);
            // The auto-link types come from AppUtils.getCapabilityFlags for this context, and
            // links stay clickable while the text stays selectable.
            mMessage.setAutoLinkMask(AppUtils.getCapabilityFlags(context));
            mMessage.setLinksClickable(true);

            mMessage.setText(item.getDescription());
            mMessage.setText(item.getDescription());
            mSender.setText(context.getResources().getString(R.string.feed_message_by, item.getSender()));
            mSummary.setText(item.getTitle());


            int type = item.getType();
            try {
                // The entry date must match yyyy-MM-dd'T'HH:mm:ss and is shown as its difference
                // from now. If parsing fails, the date is left blank and the bind carries on.
                Date eventDate = DateUtils.parseDate(item.getEntryDate(), "yyyy-MM-dd'T'HH:mm:ss");
                Date now = new Date(Calendar.getInstance().getTimeInMillis());

                mDate.setText(DateUtils.formatDifference(eventDate, now));
            } catch (ParseException e) {
                mDate.setText("");
            }

            if (item.getIsMarked())
                mMarkedItem.setVisibility(View.VISIBLE);
            else
                mMarkedItem.setVisibility(View.GONE);

            if (item.getIsFiled())
                mFiledItem.setVisibility(View.VISIBLE);
            else
                mFiledItem.setVisibility(View.GONE);


            setIconBackground(color);

            if (item.getVideoDescriptor() != null && item.getVideoDescriptor().isVideo()) {
                mPlayVideoImage.setVisibility(View.VISIBLE);
                mPlayVideoImage.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
            } else {
                mPlayVideoImage.setVisibility(View.GONE);
            }

            // In this row the recipient line is hidden on every bind.
            mRecipientName.setVisibility(View.GONE);
            // An unknown type id gives null, and then the icon view keeps whatever image it
            // already had.
            ChildEventType childEventType = ChildEventType.fromId(type);
            if (childEventType != null) {
                ImageUtils.setVectorIcon(context, mIconTypeActivity, childEventType.getActiveIconRes());
            }

            // Without an image URL the view is both collapsed to zero height and hidden. The other
            // branch sets the height explicitly, so each bind decides the height.
            if (item.isUrlImageNull()) {
                mImage.getLayoutParams().height = 0;
                mImage.setVisibility(View.GONE);
            } else {
                mImage.setBackgroundResource(R.drawable.background_amazon_image_view);
                // The height is three quarters of the screen width as computed by AppUtils, and
                // the placeholder background shows until Glide reports a result.
                mImage.getLayoutParams().height = AppUtils.getThreeQuarterScreenWidth(context);
                final ImageView imageView = mImage;
                // dontTransform stops Glide from applying transformations, and
                // DiskCacheStrategy.ALL caches both the source data and the decoded data on disk.
                RequestOptions options = new RequestOptions()
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context)
                        .load(item.getImageUrl())
                        .apply(options)
                        .listener(
                                new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        imageView.setBackgroundResource(R.drawable.background_amazon_image_view);
                                        // Returning false lets Glide carry on with its default
                                        // handling of the target after the placeholder background
                                        // is put back.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Resource 0 removes the placeholder background once the
                                        // image has loaded; returning false below lets Glide set
                                        // the drawable.
                                        imageView.setBackgroundResource(0);
                                        return false;
                                    }
                                }
                        )
                        .into(mImage);

            }
            // This runs after the event-type icon was set, so in custom feed mode the tinted news
            // icon replaces it and the circle behind it is hidden.
            if(mUseCustomFeed) {
                mIconTypeActivityBackground.setVisibility(View.GONE);
                Drawable d = ContextCompat.getDrawable(context, R.drawable.icone_noticia_topo);
                // Tinted with evenColor (secondaryColor), not with the color chosen by parity.
                d = ImageUtils.tintDrawableMultiply(d, evenColor);
                mIconTypeActivity.setImageDrawable(d);
            }

			// HTML entries hide the plain message text.
			if (item.showHtml()) {
				mMessage.setVisibility(View.GONE);
			}
            // Runs last, so the base holder sees replyEnabled as it stands at bind time.
            bindFeedItem(item, replyEnabled);
        }

    }

	/**
	 * Class that provides view for user markings List Item section Holder
	 */
	public static class FeedInteractionsViewHolder extends FileDescriptorViewHolder {

		/**
		 * The primary color from the context, applied as the selected color of all three buttons
		 * on each bind.
		 */
		int color;
		@BindView(R.id.feed_list_item_btn_container)
		View mBtnContainer;
		@BindView(R.id.feed_list_item_like_btn)
		FeedLikeButton mLikeBtn;
		@BindView(R.id.feed_list_item_answer_btn)
		FeedLikeButton mAnswerBtn;
		@BindView(R.id.feed_list_item_marker_btn)
		FeedMarkButton mMarkerBtn;

		/**
		 * The holder itself listens to the three buttons, and onClick maps each button's id to an
		 * interaction code.
		 */
		protected FeedInteractionsViewHolder(View view, ItemClickListener pListener) {
			super(view, pListener);

			ButterKnife.bind(this, view);

			mAnswerBtn.setOnClickListener(this);
			mLikeBtn.setOnClickListener(this);
			mMarkerBtn.setOnClickListener(this);
			color = AppUtils.getPrimaryColor(mAnswerBtn.getContext());
		}

		/**
		 * Gives button1 a weight of 3 and hides button2. markerButton receives button1's own
		 * LayoutParams object, so from then on the two share a single weight.
		 */
		private void layoutWideButtons(FeedLikeButton button1, FeedLikeButton button2, FeedMarkButton markerButton) {
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) button1.getLayoutParams();
			layoutParams1.weight = 3;
			markerButton.setLayoutParams(layoutParams1);
			button1.setLayoutParams(layoutParams1);
			button2.setVisibility(View.GONE);
		}

		/**
		 * Only the answer and like buttons take the given visibility. The container and the marker
		 * are always made visible, and the marker's weight is set to 3.
		 */
		private void setButtonsVisibility(int visibility) {
			mBtnContainer.setVisibility(View.VISIBLE);
			mAnswerBtn.setVisibility(visibility);
			mLikeBtn.setVisibility(visibility);
			mMarkerBtn.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMarkerBtn.getLayoutParams();
			layoutParams.weight = 3;
			mMarkerBtn.setLayoutParams(layoutParams);

		}

		/**
		 * When both answers and likes are allowed, all three buttons get weight 1. When neither is
		 * allowed, answer and like are hidden. When exactly one is allowed, that button is widened
		 * through layoutWideButtons. A null item hides answer and like. For a non-null item,
		 * isMarked is unboxed and so must not be null.
		 */
		private void bindInteractions(FeedInteractions item, Boolean isMarked) {
			Context context = mAnswerBtn.getContext();
			mLikeBtn.setSelectedColor(color);
			mAnswerBtn.setSelectedColor(color);
			mMarkerBtn.setSelectedColor(color);


			if (item != null) {
				if (item.getAllowAnswerMessage() && item.getAllowLikeMessage()) {
					setButtonsVisibility(View.VISIBLE);
					layoutEqualButtons();
				} else if (!item.getAllowAnswerMessage() && !item.getAllowLikeMessage()) {
					setButtonsVisibility(View.GONE);
				} else {
					if (item.getAllowAnswerMessage()) {
						setButtonsVisibility(View.VISIBLE);
						layoutWideButtons(mAnswerBtn, mLikeBtn, mMarkerBtn);
					} else if (item.getAllowLikeMessage()) {
						setButtonsVisibility(View.VISIBLE);
						layoutWideButtons(mLikeBtn, mAnswerBtn, mMarkerBtn);
					}
				}

				mMarkerBtn.setVisibility(View.VISIBLE);
				// Unmarked shows the mark label. Marked shows the checked icon and, when answers
				// are not allowed, widens like and hides answer; for example, a like-only entry
				// that is marked ends with like at weight 3 and answer gone.
				if (!isMarked) {
					mMarkerBtn.setText(context.getString(R.string.mark_feed));
				} else {
					mMarkerBtn.setImageResource(R.drawable.ic_marker_chkd);
					if (!item.getAllowAnswerMessage()) {
						layoutWideButtons(mLikeBtn, mAnswerBtn, mMarkerBtn);
					}
				}

				// The selected states mirror the like and reply the user already sent and the
				// marked flag.
				mLikeBtn.updateSelected(item.getSentLike());
				mAnswerBtn.updateSelected(item.getSentReply());
				mMarkerBtn.updateSelected(isMarked);

				// A non-blank custom label replaces the answer button's text.
				if (AppUtils.isNotBlank(item.getAnswerBtnMessage())) {
                    mAnswerBtn.setText(item.getAnswerBtnMessage());
				}
			} else {
                setButtonsVisibility(View.GONE);
			}

			// 5 dp is converted to pixels for this display and used as the top and bottom padding
			// of the button row in every case.
			int padding = AppUtils.dpToPx(context.getResources(), 5);
			mBtnContainer.setPadding(0, padding, 0, padding);


		}

		/**
		 * Resets all three weights to 1, including the 3 that setButtonsVisibility has just given
		 * the marker.
		 */
		private void layoutEqualButtons() {
			LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mAnswerBtn.getLayoutParams();
			layoutParams3.weight = 1;
			mAnswerBtn.setLayoutParams(layoutParams3);

			LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) mLikeBtn.getLayoutParams();
			layoutParams4.weight = 1;
			mLikeBtn.setLayoutParams(layoutParams4);

			LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) mMarkerBtn.getLayoutParams();
			layoutParams5.weight = 1;
			mMarkerBtn.setLayoutParams(layoutParams5);
		}


		@Override
		public void onClick(View v) {
			// Like, answer and marker clicks report codes 1, 2 and 11 with the current adapter
			// position, and other ids are ignored. listener is cast to FeedDetailsListener, so it
			// must be one.
			switch (v.getId()) {
				case R.id.feed_list_item_like_btn:
					((FeedDetailsListener) listener).onInteraction(v, 1, getAdapterPosition());
					break;
				case R.id.feed_list_item_answer_btn:
					((FeedDetailsListener) listener).onInteraction(v, 2, getAdapterPosition());
					break;
				case R.id.feed_list_item_marker_btn:
					((FeedDetailsListener) listener).onInteraction(v, 11, getAdapterPosition());
					break;
			}

		}
	}

	/**
	 * Shows an entry's HTML description in a WebView with JavaScript and zoom turned off.
	 */
	private class WebViewHolder extends RecyclerView.ViewHolder {

		private WebView webView;


		private WebViewHolder(View itemView) {
			super(itemView);

			webView = (WebView) itemView.findViewById(R.id.docs_item_webview);

			WebSettings settings = webView.getSettings();
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
			settings.setSupportZoom(false);
			settings.setBuiltInZoomControls(false);
			settings.setDisplayZoomControls(false);
			settings.setJavaScriptEnabled(false);
			// Overview mode together with a wide viewport fits the page's width into the view.
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
				}
			});
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				}

				@Override
				public void onPageFinished(WebView view, String url) {
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					//redirect to browser
					AppUtils.openUrl(view.getContext(), url);
					// Returning true stops the WebView from loading the URL itself;
					// AppUtils.openUrl handles it instead.
					return true;
				}
			});

		}

		private void bind(FeedEntry docsContainer) {
			String html;
            html = docsContainer.getHtmlDescription();
			// The HTML is loaded through loadDataWithBaseURL on every API level, so it is not read
			// as URL-encoded data.
			if (Build.VERSION.SDK_INT < 21) {
				// No base URL and no history URL are given; only the encoding argument differs
				// between the two branches.
				webView.loadDataWithBaseURL(null,html, "text/html", "charset=utf-8", null);
			} else {
				webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			}
		}


	}

	/**
	 * Retry row for an attachment. Its retry text is wired to the holder's inherited click
	 * handling, which gets the listener passed to the constructor.
	 */
	public class DownloadAttachmentViewHolder extends FileDescriptorViewHolder {

		@BindView(R.id.details_attach_retry_button)
		public TextView mRetryRetrieveAttach;

		public DownloadAttachmentViewHolder(View view, FeedDetailsListener listener) {
			super(view, listener);

			ButterKnife.bind(this, view);

			mRetryRetrieveAttach.setOnClickListener(this);
		}

	}

	/**
	 * Card button for a link descriptor: it shows a font icon or a placeholder image plus a title,
	 * and reports card clicks through onItemClick.
	 */
	public class InternalLinkViewHolder extends FileDescriptorViewHolder{

		@BindView(R.id.pay_now_icon)
		TextView mFontAwesomeIcon;
		@BindView(R.id.placeholder_icon)
		ImageView mPlaceHolderIcon;
		@BindView(R.id.pay_now_text_view)
		TextView mTitleView;
		@BindView(R.id.pay_now_layout)
		CardView mLayout;

		public InternalLinkViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
			// Must run before mLayout is read below, because it is what assigns the bound fields.
			bindTerms();

			final Context context = mLayout.getContext();
			int color = AppUtils.getPrimaryColor(context);
            // The card background is the round white shape tinted with the primary color.
            Drawable background = ImageUtils.getTintedDrawable(R.drawable.round_shape_white, color, context);
            mLayout.setBackground(background);
		}

		private void bindTerms(){
			ButterKnife.bind(this, itemView);
			mLayout.setOnClickListener(this);
		}

		public void bind(FileDescriptor item){
			String icon = item.getFontAwesomeIcon();
            // An empty file name falls back to the link string. Both getFileName and
            // getFontAwesomeIcon must be non-null, since isEmpty is called on them.
            String name = item.getFileName().isEmpty() ? mFontAwesomeIcon.getContext().getString(R.string.link) : item.getFileName();
			// A non-empty icon is drawn as white icon text and the placeholder is hidden;
			// otherwise only the placeholder image shows.
			if (!icon.isEmpty()) {
				ImageUtils.setIconText(icon, mFontAwesomeIcon, ContextCompat.getColor(mFontAwesomeIcon.getContext(), android.R.color.white),
						mFontAwesomeIcon.getContext());
				mFontAwesomeIcon.setVisibility(View.VISIBLE);
				mPlaceHolderIcon.setVisibility(View.GONE);
			} else {
				mFontAwesomeIcon.setVisibility(View.GONE);
				mPlaceHolderIcon.setVisibility(View.VISIBLE);
			}
			mTitleView.setText(name);
		}

		@Override
		public void onClick(View v) {
			// With no listener the click is dropped.
			if (listener != null)
				listener.onItemClick(v, getAdapterPosition());

		}
	}



}
