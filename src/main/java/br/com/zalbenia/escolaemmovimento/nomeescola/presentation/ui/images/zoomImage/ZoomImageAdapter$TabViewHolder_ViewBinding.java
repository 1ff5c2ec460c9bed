/*
 * Fills the thumbnail ImageView of a tab holder from the tab's custom view, and clears it on
 * unbind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage;

import android.view.View;
import android.widget.ImageView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ZoomImageAdapter$TabViewHolder_ViewBinding implements Unbinder {
  private ZoomImageAdapter.TabViewHolder target;

  public ZoomImageAdapter$TabViewHolder_ViewBinding(ZoomImageAdapter.TabViewHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the tab layout lacks this id or it is not an ImageView.
    target.mImageTab = Utils.findRequiredViewAsType(source, R.id.tab_item_image_view, "field 'mImageTab'", ImageView.class);
  }

  @Override
  public void unbind() {
    ZoomImageAdapter.TabViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageTab = null;
  }
}
