/*
 * getItemOffsets reserves space below each row and onDraw paints the divider into that gap. Both
 * use the drawable's intrinsic height, so the painted divider fits the reserved space exactly.
 */
package widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider under every row of a vertical list except the last. Without a drawable the
 * theme's list divider is used.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerDecoration(Context context, Drawable divider) {
        // A null drawable falls back to the theme's android:listDivider, which can itself be
        // absent. In that case no space is reserved and nothing is drawn.
        if (divider != null) {
            this.divider = divider;
        } else {
            TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            this.divider = attrs.getDrawable(0);
            // The TypedArray must be recycled once the drawable has been read from it.
            attrs.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Dividers span the list's width inside its horizontal padding, whatever margins the rows
        // have.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        // Draws only for attached children and skips the last one among them.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the row's bottom margin and follows translationY, so dividers move with
            // rows that are animating.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.setEmpty();
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Decided by adapter position. Example: with 5 items, the row at position 4 gets a zero
        // bottom offset and every other row gets the drawable's height.
        boolean last = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : divider.getIntrinsicHeight());
    }
}
