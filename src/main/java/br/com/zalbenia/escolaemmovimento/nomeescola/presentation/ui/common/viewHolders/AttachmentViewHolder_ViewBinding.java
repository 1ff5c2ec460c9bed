/*
 * Connects an AttachmentViewHolder to its row view. The constructor looks up each child view by
 * resource id, assigns it to the holder's public fields, and routes remove-button clicks to
 * `onClickRemoveAttachment`; `unbind` later undoes all of it. The required-view helpers throw if
 * an id is missing from the layout or the view has the wrong class.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class AttachmentViewHolder_ViewBinding implements Unbinder {
    private AttachmentViewHolder target;

    /**
     * Kept only so `unbind` can detach the click listener from the remove button.
     */
    private View attachRemoveButton;

    public AttachmentViewHolder_ViewBinding(final AttachmentViewHolder target, View source) {
        this.target = target;

        View view;
        target.mThumbNail = Utils.findRequiredViewAsType(source, R.id.attach_image_thumbnail, "field 'mThumbNail'", ImageView.class);
        target.mImageIconType = Utils.findRequiredViewAsType(source, R.id.attach_icon_file_type, "field 'mImageIconType'", ImageView.class);
        // The remove button is looked up once and used both for the field and for the click
        // handler.
        view = Utils.findRequiredView(source, R.id.attach_remove_button, "field 'mRemoveAttachmentView' and method 'onClickRemoveAttachment'");
        target.mRemoveAttachmentView = Utils.castView(view, R.id.attach_remove_button, "field 'mRemoveAttachmentView'", ImageView.class);
        attachRemoveButton = view;
        // The debouncing listener drops a click that follows another too closely, so a fast double
        // tap calls `onClickRemoveAttachment` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRemoveAttachment();
            }
        });
        target.mAttachmentNameTxv = Utils.findRequiredViewAsType(source, R.id.attach_name_txv, "field 'mAttachmentNameTxv'", TextView.class);
        target.mAttachmentSizeTxv = Utils.findRequiredViewAsType(source, R.id.attach_size_txv, "field 'mAttachmentSizeTxv'", TextView.class);
    }

    @Override
    public void unbind() {
        AttachmentViewHolder target = this.target;
        // A second `unbind` throws, because `target` is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mThumbNail = null;
        target.mImageIconType = null;
        target.mRemoveAttachmentView = null;
        target.mAttachmentNameTxv = null;
        target.mAttachmentSizeTxv = null;

        attachRemoveButton.setOnClickListener(null);
        attachRemoveButton = null;
    }
}
