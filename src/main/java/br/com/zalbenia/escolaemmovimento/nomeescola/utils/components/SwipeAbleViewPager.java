/*
 * A ViewPager whose page turning a listener can switch off. Before each touch is intercepted or
 * handled, canSwipe asks the listener. When the answer is no, the pager lets the event go to its
 * page. Pointer errors thrown by ViewPager are swallowed.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that leaves touches to its page while the page's image is zoomed in, so panning a
 * zoomed image does not turn the page.
 */
public class SwipeAbleViewPager extends ViewPager {

    public interface OnSwipeListener {
        /** True when the current page is not zoomed in, so a swipe may turn the page. */
        boolean isAtMinimumScale();
    }

    /**
     * Optional. While it is null, the pager always swipes.
     */
    private OnSwipeListener onSwipeListener;

    public SwipeAbleViewPager(Context context) {
        super(context);
    }

    public SwipeAbleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    private boolean canSwipe() {
        return onSwipeListener == null || onSwipeListener.isAtMinimumScale();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the child view instead of the pager.
        if (!canSwipe()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Multi-touch on a zoomable page can hand the pager a pointer index it no longer has.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is reported as not consumed, so the pager does not move.
        if (!canSwipe()) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The same guard as in onInterceptTouchEvent, here for touches the pager handles
            // itself.
            return false;
        }
    }
}
