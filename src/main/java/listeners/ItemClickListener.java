/*
 * Adapters report taps through onItemClick; handling long presses is optional.
 */
package listeners;

import android.view.View;

/**
 * Click on a list item: the clicked view and its adapter position.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);

    /** A long press on the item; true when the listener handled it. */
    default boolean onItemLongClick(View view, int position) {
        // By default a long press is left unhandled.
        return false;
    }
}
