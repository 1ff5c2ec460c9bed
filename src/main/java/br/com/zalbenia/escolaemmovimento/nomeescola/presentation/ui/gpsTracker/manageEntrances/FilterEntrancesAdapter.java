/*
 * Shows the transport options from TrackerOption as rows of icon and name. The list is fixed when
 * the adapter is created, and clicks reach the given listener, which can map a position back to
 * its option through getOption.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.tracker.options.TrackerOption;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import listeners.ItemClickListener;
import viewholders.FileDescriptorViewHolder;

/**
 * The arrival-mode filters (walk, car) of the gate's list as a row of icons with names.
 */
public class FilterEntrancesAdapter extends RecyclerView.Adapter<FilterEntrancesAdapter.ViewHolder> {

    /**
     * Read once per adapter; getItemCount and getOption both index this same list, so positions
     * stay consistent.
     */
    private final List<TrackerOption> options = TrackerOption.Companion.getTransportOptions();
    private final ItemClickListener listener;

    public FilterEntrancesAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public TrackerOption getOption(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, such as
        // RecyclerView.NO_POSITION.
        return options.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entrance_filter_item, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrackerOption option = options.get(position);
        holder.mImageView.setImageResource(option.getIconRes());
        holder.mTextView.setText(option.getNameRes());
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class ViewHolder extends FileDescriptorViewHolder {
        public ImageView mImageView;
        public TextView mTextView;

        public ViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            mImageView = itemView.findViewById(R.id.entrance_filter_image);
            mTextView = itemView.findViewById(R.id.entrance_filter_text_view);
            // The holder itself is the row's click listener, and it receives the ItemClickListener
            // through the base constructor.
            itemView.setOnClickListener(this);
        }
    }
}
