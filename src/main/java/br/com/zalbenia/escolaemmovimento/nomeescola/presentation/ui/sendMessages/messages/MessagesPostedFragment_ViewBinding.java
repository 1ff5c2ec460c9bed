/*
 * Binds MessagesPostedFragment's four view fields from an inflated layout and clears them again.
 * The fragment gets this object as its Unbinder from ButterKnife.bind and calls unbind in
 * onDestroyView.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.messages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class MessagesPostedFragment_ViewBinding implements Unbinder {
    private MessagesPostedFragment target;

    public MessagesPostedFragment_ViewBinding(MessagesPostedFragment target, View source) {
        this.target = target;

        // Each lookup is the required kind, so a layout missing one of these ids fails while
        // binding rather than leaving the field null.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.messages_posted_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.messages_posted_swipe_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
        target.mNoDataView = Utils.findRequiredView(source, R.id.no_data_container, "field 'mNoDataView'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.feed_loading_anim, "field 'mLoadingView'");
    }

    @Override
    public void unbind() {
        MessagesPostedFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mRecyclerView = null;
        target.mRefresh = null;
        target.mNoDataView = null;
        target.mLoadingView = null;

    }
}
