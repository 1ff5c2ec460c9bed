/*
 * Connects CalendarFragment's four view fields to the inflated layout. The constructor looks each
 * view up by id, checks its type and assigns it, and unbind later sets the same fields to null so
 * the fragment holds no views after its view is destroyed.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.events;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CalendarFragment_ViewBinding implements Unbinder {
    private CalendarFragment target;

    /**
     * Each lookup fails with the quoted field name if the id is missing or the view has another
     * type.
     */
    public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.calendar_list_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.calendar_swipe_container, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", SwipeRefreshLayout.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CalendarFragment target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefresh = null;
        target.mNoData = null;
        target.mNoDataTextView = null;
    }
}
