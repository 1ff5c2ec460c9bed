/*
 * Lists the tracker options from TrackerOption.Companion.getTrackerOptions in a RecyclerView, one
 * row per option, and reports row clicks to the listener given at construction. Each
 * SelectActionHolder is built with the two row colours and the listener. bindOption chooses a
 * colour by the row's parity and fills the icon, title, header and description. Views whose
 * resource id is zero or less are hidden.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.trackerOptions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import viewholders.FileDescriptorViewHolder;

import app.tracker.options.TrackerOption;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.core.content.ContextCompat;

import ui.images.ImageUtils;

import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickListener;

public final class TrackerOptionAdapter extends RecyclerView.Adapter<TrackerOptionAdapter.SelectActionHolder> {
    /**
     * Colour for rows with an odd position. Rows 0, 2 and so on use evenRowColor.
     */
    private final int oddRowColor;
    private final int evenRowColor;
    private final ItemClickListener listener;
    /**
     * Computed on first access through getOptions, then reused for the adapter's lifetime. Item
     * count and binding therefore always read the same list.
     */
    private final Lazy options;
    private final List<TrackerOption> getOptions() {
        return (List<TrackerOption>) options.getValue();
    }

    @Override
    public TrackerOptionAdapter.SelectActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.tracker_option_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new TrackerOptionAdapter.SelectActionHolder(v, this.oddRowColor, this.evenRowColor, this.listener);
    }

    @Override
    public int getItemCount() {
        return this.getOptions().size();
    }

    /**
     * List.get throws IndexOutOfBoundsException when position is outside 0 to getItemCount() - 1.
     */
    public final TrackerOption getOption(int position) {
        return (TrackerOption) this.getOptions().get(position);
    }

    @Override
    public void onBindViewHolder(TrackerOptionAdapter.SelectActionHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TrackerOption option = this.getOption(position);
        holder.bindOption(position, option);
    }

    public TrackerOptionAdapter(int oddRowColor, int evenRowColor, ItemClickListener mOnItemClickListener) {
        super();
        Intrinsics.checkNotNullParameter(mOnItemClickListener, "mOnItemClickListener");
        this.oddRowColor = oddRowColor;
        this.evenRowColor = evenRowColor;
        this.listener = mOnItemClickListener;
        // Defers building the option list until the first getItemCount or getOption call.
        Lazy options = LazyKt.lazy(TrackerOption.Companion::getTrackerOptions);
        this.options = options;
    }

    /**
     * Row holder. It takes its click listener from FileDescriptorViewHolder and fills its own
     * views in bindOption.
     */
    public static final class SelectActionHolder extends FileDescriptorViewHolder {

        @BindView(R.id.start_tracker_option_desc)
        public TextView mActionDesc;

        @BindView(R.id.start_tracker_option_header)
        public TextView mActionHeader;

        @BindView(R.id.start_tracker_option_image)
        public ImageView mActionIcon;

        @BindView(R.id.start_tracker_option_title)
        public TextView mActionTitle;
        private final int oddColor;
        private final int evenColor;

        /**
         * Because holders are recycled, every branch sets both the content and the visibility of
         * each view. Otherwise a reused row would keep settings from its previous option.
         */
        public final void bindOption(int position, TrackerOption option) {
            Intrinsics.checkNotNullParameter(option, "option");
            Context context = getActionDesc().getContext();
            // Parity picks the colour. For example, position 3 gives 3 % 2 = 1 > 0, so oddColor.
            // Position 0 gives 0, so evenColor.
            int color = position % 2 > 0 ? oddColor : evenColor;
            option.isIconOnly();
            // With a background icon, a white circle tinted in the row colour sits behind the
            // untinted icon. Without one, the background is removed and the icon itself is
            // multiplied with gray.
            if (option.getUseBackgroundIcon()) {
                Drawable icon = ImageUtils.getTintedDrawable(
                        R.drawable.circular_background_white,
                        color,
                        context);
                getActionIcon().setBackground(icon);
                icon = ContextCompat.getDrawable(context, option.getIconRes());
                getActionIcon().setImageDrawable(icon);
            } else {
                getActionIcon().setBackground(null);
                Drawable tintedIcon = ContextCompat.getDrawable(context, option.getIconRes());
                // This is a resource id. ContextCompat.getColor resolves it to the actual colour
                // value for the context.
                int grayColor = R.color.gray;
                tintedIcon = ImageUtils.tintDrawableMultiply(
                        tintedIcon,
                        ContextCompat.getColor(
                                context,
                                grayColor));
                getActionIcon().setImageDrawable(tintedIcon);
            }
            // Resource ids of zero or less mean "no title", and the view is then hidden.
            if (option.getNameRes() > 0) {
                getActionTitle().setText(option.getNameRes());
                getActionTitle().setVisibility(TextView.VISIBLE);
            } else {
                getActionTitle().setVisibility(TextView.GONE);
            }
            // getShowHeader alone decides visibility. The text changes only when a positive header
            // resource is given, otherwise the header keeps its current text.
            if (option.getShowHeader()) {
                if (option.getHeaderTitleRes() > 0) {
                    getActionHeader().setText(option.getHeaderTitleRes());
                }
                getActionHeader().setVisibility(TextView.VISIBLE);
            } else {
                getActionHeader().setVisibility(TextView.GONE);
            }
            if (option.getDescRes() > 0) {
                getActionDesc().setText(option.getDescRes());
                getActionDesc().setVisibility(TextView.VISIBLE);
            } else {
                getActionDesc().setVisibility(TextView.GONE);
            }
        }

        /**
         * ButterKnife.bind must run here so that the getters below find their views when
         * bindOption is called. The holder registers itself as the row's click listener.
         */
        public SelectActionHolder(View itemView, int oddColor, int evenColor, ItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClickListener");
            this.oddColor = oddColor;
            this.evenColor = evenColor;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Each getter throws UninitializedPropertyAccessException if its view was never bound.
         */
        public final ImageView getActionIcon() {
            ImageView imageView = mActionIcon;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mActionIcon");
            }
            return imageView;
        }

        public final TextView getActionTitle() {
            TextView textView = mActionTitle;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mActionTitle");
            }
            return textView;
        }

        public final TextView getActionDesc() {
            TextView textView = mActionDesc;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mActionDesc");
            }
            return textView;
        }

        public final TextView getActionHeader() {
            TextView textView = mActionHeader;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mActionHeader");
            }
            return textView;
        }
    }
}
