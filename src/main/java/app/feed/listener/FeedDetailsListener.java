/*
 * Callbacks that feed list and details adapters raise. Each call carries the clicked view, the
 * control code listed below and the adapter position. The interface extends ItemClickListener, so
 * one object can also take plain item clicks.
 */
package app.feed.listener;

import android.view.View;

import listeners.ItemClickListener;

/**
 * Clicks on the rows of a feed list or of an entry's details. action is the code of the clicked
 * control: 0 the row, 1 like, 2 answer, 3 yes, 4 no, 5 maybe, 6 aware, 7 image, 8 save event,
 * 9 survey, 10 video, 11 mark.
 */
public interface FeedDetailsListener extends ItemClickListener {

    /** A control of a feed row. */
    void onFeedAction(View view, int action, int position);

    void onFeedLongClick(View view, int position);

    /** An answer or image control of an entry's details. */
    void onDetailsAction(View view, int action, int position);

    /** Like, answer or mark in an entry's interactions row. */
    void onInteraction(View view, int action, int position);
}
