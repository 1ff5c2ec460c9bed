/*
 * Connects one attachment row's views to a PostMessagesAdapter.AttachmentViewHolder. The
 * constructor looks each view up by id in the inflated row, casts it and stores it into the
 * holder's fields, then hooks the remove button to the holder's click method. unbind undoes this
 * exactly once by clearing the fields and the listener.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.addMessages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class PostMessagesAdapter$AttachmentViewHolder_ViewBinding implements Unbinder {
  private PostMessagesAdapter.AttachmentViewHolder target;

  private View removeButtonView;

  public PostMessagesAdapter$AttachmentViewHolder_ViewBinding(final PostMessagesAdapter.AttachmentViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mThumbNail = Utils.findRequiredViewAsType(source, R.id.attach_image_thumbnail, "field 'mThumbNail'", ImageView.class);
    target.mImageIconType = Utils.findRequiredViewAsType(source, R.id.attach_icon_file_type, "field 'mImageIconType'", ImageView.class);
    // The remove button is first fetched as a plain View so the same object can be cast into the
    // field and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.attach_remove_button, "field 'mRemoveAttachmentView' and method 'onClickRemoveAttachment'");
    target.mRemoveAttachmentView = Utils.castView(view, R.id.attach_remove_button, "field 'mRemoveAttachmentView'", ImageView.class);
    removeButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before calling
    // onClickRemoveAttachment.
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
    PostMessagesAdapter.AttachmentViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbNail = null;
    target.mImageIconType = null;
    target.mRemoveAttachmentView = null;
    target.mAttachmentNameTxv = null;
    target.mAttachmentSizeTxv = null;

    // removeButtonView is kept in its own field because the listener still has to be detached
    // after the holder's field has been nulled.
    removeButtonView.setOnClickListener(null);
    removeButtonView = null;
  }
}
