/*
 * ItemTouchHelper callback that allows only horizontal swipes, never dragging, and only on rows
 * the listener's canSwipe approves. While a row is swiped, onChildDraw paints the background over
 * the uncovered span and the icon, centred vertically, near the edge the row slides away from. It
 * then lets the base class move the row. A finished swipe hands the adapter position to the
 * listener.
 */
package app.recycler;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe (left or right) on list rows: while a row slides, the background colour and the action
 * icon are drawn in the space it leaves; a finished swipe is reported with the row's position.
 * The listener decides which rows may be swiped.
 */
public class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {

    public interface SwipeListener {
        void onSwiped(int position);

        boolean canSwipe(int position);
    }

    private final Drawable background;
    private Drawable icon;
    private final SwipeListener listener;

    public SwipeActionCallback(Drawable background, Drawable icon, SwipeListener listener) {
        // No drag directions and swipes both ways; getSwipeDirs narrows this per row.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.background = background;
        this.icon = icon;
        this.listener = listener;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // A row without an adapter position, such as one being removed, cannot be swiped.
        if (position == RecyclerView.NO_POSITION || !listener.canSwipe(position)) {
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // ItemTouchHelper leaves the swiped row out of view, so the listener must change or
            // notify the adapter for the row to come back or go away.
            listener.onSwiped(position);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View row = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0) {
            // Example: for a row spanning 0 to 1080, a left swipe of 300 (dX = -300) gets
            // background from 780 to 1080, and a right swipe of 300 gets it from 0 to 300.
            int left = dX > 0 ? row.getLeft() : row.getRight() + (int) dX;
            int right = dX > 0 ? row.getLeft() + (int) dX : row.getRight();
            background.setBounds(left, row.getTop(), right, row.getBottom());
            background.draw(c);
            if (icon != null) {
                int size = icon.getIntrinsicHeight();
                // The gap above the icon equals the gap beside it. A 120 px row with a 48 px icon
                // gives a margin of 36, so on a left swipe the icon spans 996 to 1044
                // horizontally.
                int margin = (row.getHeight() - size) / 2;
                int top = row.getTop() + margin;
                int iconLeft = dX > 0 ? row.getLeft() + margin : row.getRight() - margin - icon.getIntrinsicWidth();
                icon.setBounds(iconLeft, top, iconLeft + icon.getIntrinsicWidth(), top + size);
                icon.draw(c);
            }
        }
        // Always called, so the row still follows dX in every state.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
