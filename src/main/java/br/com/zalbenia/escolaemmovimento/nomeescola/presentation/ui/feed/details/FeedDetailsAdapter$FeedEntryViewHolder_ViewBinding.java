/*
 * Fills a FeedEntryViewHolder's message text, video play image and custom-feed flag, on top of the
 * fields the base holder binding assigns. The super constructor runs first, so the shared fields
 * exist before these are set. unbind clears this class's views and then hands on to the base
 * unbind.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.holders.BaseFeedDetailsHolder_ViewBinding;

import butterknife.internal.Utils;

public class FeedDetailsAdapter$FeedEntryViewHolder_ViewBinding extends BaseFeedDetailsHolder_ViewBinding {
	private FeedDetailsAdapter.FeedEntryViewHolder target;

	public FeedDetailsAdapter$FeedEntryViewHolder_ViewBinding(FeedDetailsAdapter.FeedEntryViewHolder target, View source) {
		super(target, source);

		this.target = target;

		target.mMessage = Utils.findRequiredViewAsType(source, R.id.feed_detail_message_textfield, "field 'mMessage'", TextView.class);
		target.mPlayVideoImage = Utils.findRequiredViewAsType(source, R.id.feed_video_play_image, "field 'mPlayVideoImage'", ImageView.class);
		Context context = source.getContext();
		Resources res = context.getResources();
		// The flag comes from a boolean resource of the source view's context, not from a view, so
		// unbind leaves it as it is.
		target.mUseCustomFeed = res.getBoolean(R.bool.use_custom_feed);
	}

	@Override
	public void unbind() {
		FeedDetailsAdapter.FeedEntryViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mMessage = null;
		target.mPlayVideoImage = null;

		super.unbind();
	}
}
