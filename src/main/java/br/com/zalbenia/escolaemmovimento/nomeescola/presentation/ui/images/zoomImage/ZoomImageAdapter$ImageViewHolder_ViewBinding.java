/*
 * Fills the PhotoView and progress bar fields of a ZoomImageAdapter page holder from its inflated
 * item view, and clears both on unbind. Each lookup requires the id to be present with the stated
 * view class.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage;

import android.view.View;
import android.widget.ProgressBar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

public class ZoomImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private ZoomImageAdapter.ImageViewHolder target;

  public ZoomImageAdapter$ImageViewHolder_ViewBinding(ZoomImageAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is what appears in the error when the id is missing or has a different
    // type.
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.zoom_image_item_view, "field 'mPhotoView'", PhotoView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.zoom_image_item_progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ZoomImageAdapter.ImageViewHolder target = this.target;
    // target is nulled here, so a repeated unbind fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
    target.mProgressBar = null;
  }
}
