/*
 * Stores the listener given at construction. onClick forwards the clicked view together with the
 * holder's current adapter position.
 */
package viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listeners.ItemClickListener;

/**
 * Base row holder for lists whose rows report clicks as (view, adapter position) to an
 * ItemClickListener. Subclasses set the holder itself as the click listener of the views they
 * want clickable.
 */
public class FileDescriptorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Protected so subclasses can replace it; when it is null, clicks are not reported.
     */
    protected ItemClickListener listener;

    public FileDescriptorViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or rebound. It is passed on as is, so listeners must check for it.
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
