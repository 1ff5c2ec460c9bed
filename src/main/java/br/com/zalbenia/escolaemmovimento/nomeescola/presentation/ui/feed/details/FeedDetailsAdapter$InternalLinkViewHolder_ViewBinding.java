/*
 * Looks up an InternalLinkViewHolder's icon text, placeholder image, title and card layout in the
 * source view and assigns them to the holder. unbind sets the four fields back to null and drops
 * target to mark the binding as cleared.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeedDetailsAdapter$InternalLinkViewHolder_ViewBinding implements Unbinder {
  private FeedDetailsAdapter.InternalLinkViewHolder target;

  public FeedDetailsAdapter$InternalLinkViewHolder_ViewBinding(FeedDetailsAdapter.InternalLinkViewHolder target,
      View source) {
    this.target = target;

    target.mFontAwesomeIcon = Utils.findRequiredViewAsType(source, R.id.pay_now_icon, "field 'mFontAwesomeIcon'", TextView.class);
    target.mPlaceHolderIcon = Utils.findRequiredViewAsType(source, R.id.placeholder_icon, "field 'mPlaceHolderIcon'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.pay_now_text_view, "field 'mTitleView'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.pay_now_layout, "field 'mLayout'", CardView.class);
  }

  @Override
  public void unbind() {
    FeedDetailsAdapter.InternalLinkViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFontAwesomeIcon = null;
    target.mPlaceHolderIcon = null;
    target.mTitleView = null;
    target.mLayout = null;
  }
}
