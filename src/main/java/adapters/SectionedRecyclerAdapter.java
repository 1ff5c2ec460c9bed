/*
 * Splits adapter positions into three parts: an optional header at 0, the subclass's content rows,
 * and an optional footer at the last position. Content positions shift down by one whenever the
 * header is shown. getItemCount, getItemViewType and bind all use isHeaderPosition and
 * isFooterPosition, so counting and binding agree. Both RecyclerView bind entry points go through
 * bind, which passes a Bundle payload only for partial updates.
 */
package adapters;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter with an optional header row (view type 1) before the content rows and an
 * optional footer row (view type 2) after them. Subclasses count and bind only the content rows;
 * positions passed to them start at 0 after the header.
 */
public abstract class SectionedRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_ITEM = 0;

    /**
     * getItemCount reads these flags directly, so changing one takes effect on the next layout
     * pass or notify call.
     */
    protected boolean showHeader;
    protected boolean showFooter;
    /**
     * Rows lay their texts side by side instead of stacked.
     */
    protected boolean isHorizontal;

    public SectionedRecyclerAdapter(boolean hasFooter, boolean hasHeader) {
        this.showFooter = hasFooter;
        this.showHeader = hasHeader;
    }

    public abstract int getContentItemCount();

    /**
     * Fills the header row; adapters that show a header override it.
     */
    public void onBindHeaderViewHolder(VH holder) {
    }

    /**
     * Fills the footer row; adapters that show a footer override it.
     */
    public void onBindFooterViewHolder(VH holder) {
    }

    /**
     * @param position content position (the header is not counted)
     * @param payload  the Bundle of a partial update, or null for a full bind
     */
    public abstract void onBindViewHolder(VH holder, int position, Bundle payload);

    /**
     * View type of a content row; must not be 1 or 2.
     */
    public int getContentItemViewType(int position) {
        return TYPE_ITEM;
    }

    public boolean isHeaderPosition(int position) {
        return showHeader && position == 0;
    }

    public boolean isFooterPosition(int position) {
        // Depends on getItemCount, so the footer is always the last row; with a header, 3 content
        // rows and a footer it is position 4.
        return showFooter && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return getContentItemCount() + (showHeader ? 1 : 0) + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        // Content view types get the header-shifted index; with a header shown, position 1 asks
        // about content row 0.
        return getContentItemViewType(position - (showHeader ? 1 : 0));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bind(holder, position, null);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // When several Bundles are queued the last one wins; other payload objects are ignored,
        // and an empty list means a full bind with null.
        Bundle payload = null;
        for (Object item : payloads) {
            if (item instanceof Bundle) {
                payload = (Bundle) item;
            }
        }
        bind(holder, position, payload);
    }

    private void bind(VH holder, int position, Bundle payload) {
        if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder);
        } else if (isFooterPosition(position)) {
            onBindFooterViewHolder(holder);
        } else {
            onBindViewHolder(holder, position - (showHeader ? 1 : 0), payload);
        }
    }
}
