/*
 * Drives swiping of feed list rows through ItemTouchHelper. Only FeedAdapter.FeedHolder rows
 * swipe, in the directions the listener allows, and dragging is off. While a row is swiped only
 * its foreground moves, over the background for that direction. A finished swipe is reported as
 * onFeedAction, then as onSwipeStart for right or onSwipeEnd for any other direction.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe handling of the feed rows: the row's foreground slides over the background of the swipe's
 * direction (right marks, left archives), and a completed swipe goes to the listener.
 */
public class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Receives the swipes of the feed list.
     */
    public interface SwipeActionListener {
        /** The directions the row may be swiped in (ItemTouchHelper.LEFT / RIGHT), 0 for none. */
        int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** A completed swipe; action is the direction. */
        void onFeedAction(RecyclerView.ViewHolder holder, int action, int position);

        /** After a right swipe of the row at the position. */
        void onSwipeStart(int position);

        /** After a left swipe of the row at the position. */
        void onSwipeEnd(int position);
    }

    private final SwipeActionListener listener;

    public SwipeActionCallback(int dragDirs, int swipeDirs, SwipeActionListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows of any other holder type return no directions, so they can't be swiped.
        if (!(viewHolder instanceof FeedAdapter.FeedHolder)) {
            return 0;
        }
        return listener.getSwipeFlags(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Rows never move; returning false refuses every drag target.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        listener.onFeedAction(viewHolder, direction, position);
        // onFeedAction runs first; then only RIGHT goes to onSwipeStart, and every other
        // direction, LEFT included, goes to onSwipeEnd.
        if (direction == ItemTouchHelper.RIGHT) {
            listener.onSwipeStart(position);
        } else {
            listener.onSwipeEnd(position);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder instanceof FeedAdapter.FeedHolder) {
            // Only the foreground view is marked selected, and the super call is skipped for all
            // holders.
            getDefaultUIUtil().onSelected(((FeedAdapter.FeedHolder) viewHolder).viewForeground);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (!(viewHolder instanceof FeedAdapter.FeedHolder)) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }
        FeedAdapter.FeedHolder holder = (FeedAdapter.FeedHolder) viewHolder;
        // Right swipes uncover the mark background (on the left side), left swipes the archive one.
        holder.viewBackgroundLeft.setVisibility(dX > 0 ? View.VISIBLE : View.GONE);
        holder.viewBackgroundRight.setVisibility(dX < 0 ? View.VISIBLE : View.GONE);
        // Moving the foreground alone leaves the backgrounds in place, so they show under the
        // sliding row.
        getDefaultUIUtil().onDraw(c, recyclerView, holder.viewForeground, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof FeedAdapter.FeedHolder) {
            // Resets the foreground's translation so a reused row isn't drawn shifted.
            getDefaultUIUtil().clearView(((FeedAdapter.FeedHolder) viewHolder).viewForeground);
        } else {
            super.clearView(recyclerView, viewHolder);
        }
    }
}
