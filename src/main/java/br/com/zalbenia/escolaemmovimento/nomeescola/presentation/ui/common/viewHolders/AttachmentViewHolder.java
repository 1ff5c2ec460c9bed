/*
 * Holds and fills one row of an attachment list. `inflate` or `create` wraps a row view, and the
 * constructor binds its child views through ButterKnife and keeps the listener. `bind` then writes
 * an Attachment's icon, optional thumbnail, name and formatted size into those views. Image
 * attachments get a Glide-loaded, center-cropped preview, shown either in the thumbnail view or,
 * with thumbnails disabled, in the icon view itself; other types get a tinted generic icon.
 * Tapping the remove button reports the row to the listener, and `setRemovable` and
 * `setThumbnailEnabled` adjust the row for each list.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.viewHolders;

import attachments.AttachmentListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Attachment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import androidx.core.content.ContextCompat;

import app.media.FileUtils;

import ui.images.ImageUtils;

public class AttachmentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.attach_image_thumbnail)
    public ImageView mThumbNail;

    @BindView(R.id.attach_icon_file_type)
    public ImageView mImageIconType;

    @BindView(R.id.attach_remove_button)
    public ImageView mRemoveAttachmentView;

    @BindView(R.id.attach_name_txv)
    public TextView mAttachmentNameTxv;

    @BindView(R.id.attach_size_txv)
    public TextView mAttachmentSizeTxv;

    private AttachmentListener listener;
    /**
     * Starts true in the constructor, and `bind` reads it on each call, so `setThumbnailEnabled`
     * must run before `bind` to affect a row.
     */
    private boolean thumbnailEnabled;

    private AttachmentViewHolder(View v, AttachmentListener listener) {
        super(v);
        // ButterKnife fills the public view fields below, so they must stay non-private.
        ButterKnife.bind(this, v);
        this.listener = listener;
        this.thumbnailEnabled = true;
    }

    public static AttachmentViewHolder create(View view, AttachmentListener listener) {
        return new AttachmentViewHolder(view, listener);
    }

    public static AttachmentViewHolder inflate(ViewGroup parent, AttachmentListener listener) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing `parent` with `attachToRoot` false gives the row the parent's layout params
        // without adding it to the parent, which leaves that step to the RecyclerView.
        View view = inflater.inflate(R.layout.post_attachment_item, parent, false);

        return new AttachmentViewHolder(view, listener);
    }

    public void bind(Attachment attach, List<Object> payload) {

        // A null attachment returns early and leaves whatever the recycled row showed before.
        if (attach == null) return;

        Context context = mThumbNail.getContext();

        // Dispatches on the hash code of the type string, so `type` must be non-null; any type
        // that does not match falls to the generic-icon branch.
        switch (attach.type.hashCode()) {

            // image attachments
            case -2131921294:

                RequestOptions options = new RequestOptions().centerCrop();

                if (thumbnailEnabled) {

                    mThumbNail.setVisibility(View.VISIBLE);
                    Glide.with(context).load(attach.getUri()).apply(options).into(mThumbNail);

                    mImageIconType.setImageDrawable(
                            ImageUtils.tintDrawable(ContextCompat.getDrawable(context, R.drawable.ic_photo_white_24dp), ContextCompat.getColor(context, R.color.gray)));

                } else {
                    mThumbNail.setVisibility(View.GONE);
                    // With thumbnails off, the preview replaces the type icon instead, so the icon
                    // view shows the image and the thumbnail view stays hidden.
                    Glide.with(context).load(attach.getUri()).apply(options).into(mImageIconType);
                }

                break;

            default:

                mImageIconType.setImageDrawable(
                        ImageUtils.tintDrawable(
                                ContextCompat.getDrawable(
                                        context,
                                        R.drawable.ic_attachment_white_24dp
                                ),
                                ContextCompat.getColor(
                                        context,
                                        R.color.gray
                                )
                        )
                );

                // Hidden here so a recycled row that last showed an image preview does not keep
                // it.
                mThumbNail.setVisibility(View.GONE);
                break;
        }

        mAttachmentNameTxv.setText(attach.getName());
        mAttachmentSizeTxv.setText(FileUtils.formatSize(context.getResources(), attach.getSize()));
    }

    @OnClick(R.id.attach_remove_button)
    public void onClickRemoveAttachment() {
        // The listener receives the adapter position minus one, so a holder at adapter position 3
        // reports index 2. A holder no longer in the adapter has position
        // `RecyclerView.NO_POSITION` (-1) and reports -2.
        listener.onRemoveAttachment(getAdapterPosition() - 1);
    }

    /**
     * Lists that only show attachments (not composing) hide the remove button.
     */
    public void setRemovable(boolean removable) {
        mRemoveAttachmentView.setVisibility(removable ? View.VISIBLE : View.GONE);
    }

    public void setThumbnailEnabled(boolean enabled) {
        // Only stores the flag; rows already bound keep their look until `bind` runs again.
        this.thumbnailEnabled = enabled;
    }
}
