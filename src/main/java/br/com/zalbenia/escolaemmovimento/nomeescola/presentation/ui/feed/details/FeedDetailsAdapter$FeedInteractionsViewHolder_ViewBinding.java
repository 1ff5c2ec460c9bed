/*
 * Fills a FeedInteractionsViewHolder's like, answer and marker buttons and their container from
 * the source view, and nulls all four on unbind. Each lookup is required, so a layout that lacks
 * one of these ids fails while the binding is being built. Calling unbind after the binding has
 * been cleared throws.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details;

import android.view.View;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedLikeButton;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.button.FeedMarkButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeedDetailsAdapter$FeedInteractionsViewHolder_ViewBinding implements Unbinder {
	private FeedDetailsAdapter.FeedInteractionsViewHolder target;

	public FeedDetailsAdapter$FeedInteractionsViewHolder_ViewBinding(FeedDetailsAdapter.FeedInteractionsViewHolder target, View source) {
		this.target = target;

		target.mLikeBtn = Utils.findRequiredViewAsType(source, R.id.feed_list_item_like_btn, "field 'mLikeBtn'", FeedLikeButton.class);
		// The answer button is looked up as a FeedLikeButton, the same type as the like button.
		target.mAnswerBtn = Utils.findRequiredViewAsType(source, R.id.feed_list_item_answer_btn, "field 'mAnswerBtn'", FeedLikeButton.class);
		target.mMarkerBtn = Utils.findRequiredViewAsType(source, R.id.feed_list_item_marker_btn, "field 'mMarkerBtn'", FeedMarkButton.class);
		target.mBtnContainer = Utils.findRequiredView(source, R.id.feed_list_item_btn_container, "field 'mBtnContainer'");
	}

	@Override
	public void unbind() {
		FeedDetailsAdapter.FeedInteractionsViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLikeBtn = null;
		target.mAnswerBtn = null;
		target.mMarkerBtn = null;
		target.mBtnContainer = null;
	}
}
