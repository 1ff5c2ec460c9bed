/*
 * Feeds a RecyclerView with the transport options from
 * TrackerOption.Companion.getTransportOptions, which are loaded lazily on first use and then
 * reused. Each row holder gets the two row colours and the click listener when it is created.
 * Binding sets the header, tinted icon background, icon and name for that position. Row clicks go
 * through the holder, which is registered as the row's click listener, to the ItemClickListener
 * passed to the constructor; that listener can map a position back to an option through getOption.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.modal;

import viewholders.FileDescriptorViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import ui.images.ImageUtils;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickListener;

import app.tracker.options.TrackerOption;

public final class GpsModalAdapter extends RecyclerView.Adapter<GpsModalAdapter.SelectActionHolder> {
    /**
     * LazyKt.lazy computes the list on the first getOptions call, under a lock by default, and
     * every later call returns that same list.
     */
    private final Lazy options$delegate = LazyKt.lazy(TrackerOption.Companion::getTransportOptions);

    private final List<TrackerOption> getOptions() {
        return (List<TrackerOption>) this.options$delegate.getValue();
    }

    private final ItemClickListener clickListener;
    private final int oddColor;
    private final int evenColor;

    /**
     * The listener is checked for null at once and fails with an exception naming the parameter.
     */
    public GpsModalAdapter(int oddColor, int evenColor, ItemClickListener mOnItemClickListener) {
        Intrinsics.checkNotNullParameter(mOnItemClickListener, "mOnItemClickListener");
        this.oddColor = oddColor;
        this.evenColor = evenColor;
        this.clickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.getOptions().size();
    }

    @Override
    public GpsModalAdapter.SelectActionHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated against the parent so that its layout params apply, but not attached to it;
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.start_tracker_option_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "v");
        return new GpsModalAdapter.SelectActionHolder(view, this.oddColor, this.evenColor, this.clickListener);
    }

    @Override
    public void onBindViewHolder(final GpsModalAdapter.SelectActionHolder selectActionHolder, final int n) {
        Intrinsics.checkNotNullParameter(selectActionHolder, "holder");
        // The position is passed on so the holder can choose header visibility and row colour.
        selectActionHolder.bind(n, this.getOption(n));
    }

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to getItemCount() - 1.
     */
    public final TrackerOption getOption(final int index) {
        return (TrackerOption) this.getOptions().get(index);
    }

    public static final class SelectActionHolder extends FileDescriptorViewHolder {
        private final int oddColor;
        private final int evenColor;
        @BindView(R.id.start_tracker_option_image)
        public ImageView mActionIcon;
        @BindView(R.id.start_tracker_option_title)
        public TextView mActionDesc;
        @BindView(R.id.start_tracker_option_header)
        public TextView mActionHeader;

        public SelectActionHolder(View itemView, int oddColor, int evenColor,
                                  ItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
            this.oddColor = oddColor;
            this.evenColor = evenColor;
            ButterKnife.bind(this, itemView);
            // The holder itself is the row's click listener; its base class was given the
            // ItemClickListener in the super call.
            itemView.setOnClickListener(this);
        }

        public final void bind(final int position, final TrackerOption option) {
            Intrinsics.checkNotNullParameter(option, "option");
            final Context context = this.getActionDesc().getContext();
            // Rows alternate between the two background colours
            final int n = (position % 2 > 0) ? this.oddColor : this.evenColor;
            // Only the first row shows the section header; the GONE branch is needed because a
            // recycled holder may have shown the header for row 0 before.
            if (position == 0) {
                this.getActionHeader().setVisibility(View.VISIBLE);
                this.getActionHeader().setText(R.string.start_tracker_options_header);
            } else {
                this.getActionHeader().setVisibility(View.GONE);
            }
            // The white circle behind the icon is tinted with the row colour chosen above.
            this.getActionIcon().setBackground(ImageUtils.getTintedDrawable(R.drawable.circular_background_white, n, context));
            this.getActionIcon().setImageDrawable(ContextCompat.getDrawable(context, option.getIconRes()));
            this.getActionDesc().setText(option.getNameRes());
        }

        /**
         * This getter and the two below throw UninitializedPropertyAccessException when the view
         * is not bound, such as before ButterKnife.bind or after unbind; the return after the
         * throw is never reached.
         */
        public final TextView getActionDesc() {
            final TextView mActionDesc = this.mActionDesc;
            if (mActionDesc != null) {
                return mActionDesc;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mActionDesc");
            return null;
        }

        public final TextView getActionHeader() {
            final TextView mActionHeader = this.mActionHeader;
            if (mActionHeader != null) {
                return mActionHeader;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mActionHeader");
            return null;
        }

        public final ImageView getActionIcon() {
            final ImageView mActionIcon = this.mActionIcon;
            if (mActionIcon != null) {
                return mActionIcon;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mActionIcon");
            return null;
        }
    }
}
