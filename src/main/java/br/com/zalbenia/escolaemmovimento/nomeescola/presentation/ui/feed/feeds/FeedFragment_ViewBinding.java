/*
 * Binds the fragment's view fields from an inflated layout and reads the arrival-button flag from
 * resources; unbind clears those view fields and may run only once.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;

public class FeedFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbound, which is how a second unbind is detected.
     */
    private FeedFragment target;


    public FeedFragment_ViewBinding(FeedFragment target, View source) {
        this.target = target;

        // Optional lookups leave a field null when its id is missing from the layout. Required
        // lookups throw instead, so the layout must contain feed_loading_anim and
        // no_data_container.
        target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.feed_list_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingData = Utils.findRequiredView(source, R.id.feed_loading_anim, "field 'mLoadingData'");
        target.swipeLayout = Utils.findOptionalViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.mNoDataTextView = Utils.findOptionalViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mNoDataViewContainer = Utils.findRequiredView(source, R.id.no_data_container, "field 'mNoDataViewContainer'");

        Context context = source.getContext();
        Resources res = context.getResources();
        target.mShowArrivalFab = res.getBoolean(R.bool.show_arrival_fab);
    }

    @Override
    public void unbind() {
        FeedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // mShowArrivalFab is left as it is, because it holds a resource value rather than a view.
        target.mRecyclerView = null;
        target.mLoadingData = null;
        target.swipeLayout = null;
        target.mNoDataTextView = null;
        target.mNoDataViewContainer = null;
    }

}
