/*
 * Connects a DownloadAttachmentViewHolder to its layout: the constructor fills the holder's retry
 * button field from the source view, and unbind sets it back to null so the holder stops
 * referencing that view.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details;

import android.view.View;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeedDetailsAdapter$DownloadAttachmentViewHolder_ViewBinding implements Unbinder {
	private FeedDetailsAdapter.DownloadAttachmentViewHolder target;

	public FeedDetailsAdapter$DownloadAttachmentViewHolder_ViewBinding(FeedDetailsAdapter.DownloadAttachmentViewHolder target, View source) {
		this.target = target;

		target.mRetryRetrieveAttach = Utils.findRequiredViewAsType(source, R.id.details_attach_retry_button, "field 'mRetryRetrieveAttach'", TextView.class);
	}

	@Override
	public void unbind() {
		FeedDetailsAdapter.DownloadAttachmentViewHolder target = this.target;
		// On a second unbind, target is already null, so each binding can be cleared only once and
		// the call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRetryRetrieveAttach = null;
	}
}
