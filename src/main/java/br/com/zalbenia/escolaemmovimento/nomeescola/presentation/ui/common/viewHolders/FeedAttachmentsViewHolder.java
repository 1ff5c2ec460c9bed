/*
 * Renders one feed attachment row from a FileDescriptor, choosing the title, glyph and preview
 * from its type string. `bind` first sets the card's margins and top separator from the row's
 * position, a step skipped in compact mode. It then maps the type to a title and a Font Awesome
 * string resource, lets the descriptor's own glyph override that, and finally either shows a video
 * thumbnail with duration and description or hands the icon data to MenuIconBinder. The
 * constructor binds the child views and sends container clicks to this holder, whose click
 * handling comes from FileDescriptorViewHolder with the given ItemClickListener.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.viewHolders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;

import butterknife.BindView;
import butterknife.ButterKnife;

import viewholders.FileDescriptorViewHolder;

import androidx.core.content.ContextCompat;

import app.media.AppUtils;

import ui.images.ImageUtils;

import app.media.MenuIconBinder;

import listeners.ItemClickListener;

public class FeedAttachmentsViewHolder extends FileDescriptorViewHolder {

    @BindView(R.id.file_descriptor_name)
    public TextView mAttachmentName;
    @BindView(R.id.file_descriptor_icon)
    public ImageView mAttachmentTypeIcon;
    @BindView(R.id.file_descriptor_icon_rl)
    public View mAttachmentTypeIconContainer;
    @BindView(R.id.file_descriptor_icon_text)
    public TextView mAttachmentTypeFontAwesomeIcon;
    @BindView(R.id.file_descriptor_container)
    public View mContainer;
    @BindView(R.id.file_descriptor_card_view)
    public View mCardView;
    @BindView(R.id.event_detail_top_divider)
    public View mSeparator;
    @BindView(R.id.navigation_item_see_more)
    public ImageView mIconSeeNext;
    @BindView(R.id.file_video_thumb_image)
    public ImageView mVideoThumbnailImage;
    @BindView(R.id.file_size_txv)
    public TextView mFileSizeTxv;
    @BindView(R.id.file_video_duration_txv)
    public TextView mVideoDurationTxv;
    @BindView(R.id.file_video_play_image)
    public View mVideoPlayImage;
    /**
     * Never changed in this class, so rows use the spaced card layout unless a subclass sets it.
     * When true, `bind` leaves the margins untouched and the separator hidden.
     */
    protected Boolean compact = false;

    public FeedAttachmentsViewHolder(View v, ItemClickListener itemClickListener) {
        super(v, itemClickListener);
        ButterKnife.bind(this, v);
        // Container clicks go to this holder's inherited `onClick`, which the superclass
        // constructor set up with the ItemClickListener.
        mContainer.setOnClickListener(this);
    }

    private String getStringResource(Context context, int resorse) {
        return context.getResources().getString(resorse);
    }

    public void bind(FileDescriptor fileDescription, int position, int listSize) {

        Context context = mAttachmentName.getContext();
        String type = fileDescription.getFileType();
        String title = fileDescription.getFileName();
        String url = fileDescription.getUrlIconImage();
        String text = fileDescription.getFontAwesomeIcon();
        int color = ContextCompat.getColor(context, R.color.attachment_color);
        String prefixIcon = "";
        mAttachmentName.setTextColor(color);
        // Reset on every bind because a recycled holder may still show the separator from an
        // earlier first-row binding.
        mSeparator.setVisibility(View.GONE);

        // Margins are in dp: 16 on both sides, and 6 at top and bottom by default. Position 1 gets
        // top 0 and the separator, and a position equal to `listSize` gets bottom 16. A
        // single-item list (position 1, `listSize` 1) therefore gets 0 top, 16 bottom and a
        // visible separator.
        if (!compact) {
            // The card's parent must be a LinearLayout, because the card's layout params are cast
            // to `LinearLayout.LayoutParams` below.
            int top = 6;
            int bottom = 6;

            if (position == 1) {
                top = 0;
                mSeparator.setVisibility(View.VISIBLE);
            }
            if (position == listSize) {
                bottom = 16;
            }

            ((LinearLayout.LayoutParams) mCardView.getLayoutParams()).setMargins(
                    AppUtils.dpToPx(context.getResources(), 16),
                    AppUtils.dpToPx(context.getResources(), top),
                    AppUtils.dpToPx(context.getResources(), 16),
                    AppUtils.dpToPx(context.getResources(), bottom));
        }

        // Type matching ignores case and needs a non-null type. An unlisted type keeps the file
        // name as title and an empty glyph.
        if (type.equalsIgnoreCase("LINK")) {
            // Links without a file name fall back to the URL as title; the WEBVIEW branch below
            // does the same.
            title = TextUtils.isEmpty(fileDescription.getFileName()) ? fileDescription.getFileUrl() : fileDescription.getFileName();
            prefixIcon = getStringResource(context, R.string.fa_link);

        } else if (type.equalsIgnoreCase("PHONE_NUMBER")) {
            // Phone numbers show the description as title, not the file name.
            title = fileDescription.getDescription();
            prefixIcon = getStringResource(context, R.string.fa_phone);

        } else if (type.equalsIgnoreCase("ARQUIVO")) {

            title = fileDescription.getFileName();

            // Image is checked before PDF, and anything else gets a paperclip.
            if (fileDescription.isImage()) {
                prefixIcon = getStringResource(context, R.string.fa_image);

            } else if (fileDescription.isPDF()) {
                prefixIcon = getStringResource(context, R.string.fa_file_pdf);

            } else {
                prefixIcon = getStringResource(context, R.string.fa_paperclip);
            }

        } else if (type.equalsIgnoreCase("DOCUMENTO")) {
            title = fileDescription.getFileName();
            prefixIcon = getStringResource(context, R.string.fa_folder_open);

        } else if (type.equalsIgnoreCase("WEBVIEW")) {
            title = TextUtils.isEmpty(fileDescription.getFileName()) ? fileDescription.getFileUrl() : fileDescription.getFileName();
            prefixIcon = getStringResource(context, R.string.fa_link);
        }

        // A non-empty glyph from the descriptor wins over the one chosen by type.
        if (!TextUtils.isEmpty(text)) {
            prefixIcon = text;
        }

        // Every bind restores the non-video defaults, so a recycled row that showed a video does
        // not keep its thumbnail, play image or labels.
        mAttachmentTypeIcon.setVisibility(View.VISIBLE);
        mAttachmentTypeFontAwesomeIcon.setVisibility(View.VISIBLE);
        mVideoThumbnailImage.setVisibility(View.GONE);
        mFileSizeTxv.setVisibility(View.GONE);
        mVideoDurationTxv.setVisibility(View.GONE);
        mVideoPlayImage.setVisibility(View.GONE);

        // The video layout is used only when a non-blank thumbnail URL exists; a video without one
        // falls through to the ordinary icon.
        if (fileDescription.isVideo() && AppUtils.isNotBlank(fileDescription.getUrlThumbnail())) {
            mAttachmentTypeIcon.setVisibility(View.GONE);
            mAttachmentTypeFontAwesomeIcon.setVisibility(View.GONE);
            mVideoThumbnailImage.setVisibility(View.VISIBLE);
            mVideoPlayImage.setVisibility(View.VISIBLE);

            ImageUtils.loadImage(fileDescription.getUrlThumbnail(), mVideoThumbnailImage, context);

            if (AppUtils.isNotBlank(fileDescription.getDuration())) {
                mVideoDurationTxv.setVisibility(View.VISIBLE);
                mVideoDurationTxv.setText(fileDescription.getDuration());
            }
            if (AppUtils.isNotBlank(fileDescription.getDescription())) {
                // The description goes into the size text view here, and it stays hidden when
                // blank.
                mFileSizeTxv.setVisibility(View.VISIBLE);
                mFileSizeTxv.setText(fileDescription.getDescription());
            }

        } else {
            // Non-video rows get their icon from the icon URL, glyph and title, drawn into the
            // image view, the glyph text view and their container in the attachment color.
            MenuIconBinder.bindIcon(url, prefixIcon, title, null, -1, -1, mAttachmentTypeIcon, mAttachmentTypeFontAwesomeIcon, mAttachmentTypeIconContainer, color, context);
        }

        // Set last, after the type branches may have replaced the file name with a URL or
        // description.
        mAttachmentName.setText(title);
    }
}
