/*
 * Reserves one pixel under every row in getItemOffsets and paints the current ColorDrawable into
 * that gap in onDraw. The line spans the list's width inside its padding.
 */
package app.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel line of a given colour between list rows; the colour can be changed while the list
 * is shown.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int HEIGHT_PX = 1;
    private ColorDrawable divider;

    public ColorDividerDecoration(ColorDrawable divider) {
        this.divider = divider;
    }

    /**
     * Only replaces the drawable; the new colour appears the next time the list draws.
     */
    public void setColor(ColorDrawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every row, including the last, so the list ends with a line too.
        outRect.set(0, 0, 0, HEIGHT_PX);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts at the row's bottom edge, which is where the reserved pixel lies.
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + HEIGHT_PX);
            divider.draw(canvas);
        }
    }
}
