/*
 * Lists navigation menu entries on a sectioned RecyclerView adapter, using one row layout for
 * every view type. Alongside the entry list, a sparse array keeps the latest MenuItem received
 * through updateItem, keyed by id or, when the id is 0, by document id. Each bind passes that copy
 * to the holder with the entry. The first bound row whose entry is shown in the write menu becomes
 * the selected row and displays the create-content section header.
 */
package ui.navigation;

import adapters.SectionedRecyclerAdapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.navigation.NavigationViewHolder;

import java.util.List;

import listeners.ItemClickListener;

public class NavigationAdapter2 extends SectionedRecyclerAdapter<RecyclerView.ViewHolder> {

    private ItemClickListener listener;
    private List<MenuItem> items;
    private SparseArray<MenuItem> itemsByKey;
    /**
     * Null until the first write-menu row is bound; after that, only the row at this position is
     * marked selected.
     */
    private Integer selectedPosition;

    public NavigationAdapter2(List<MenuItem> items, ItemClickListener listener) {
        super(false, false);

        this.listener = listener;
        this.items = items;

        selectedPosition = null;
        itemsByKey = new SparseArray<>();
    }

    @Override
    public int getContentItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Bundle bundle) {
        MenuItem item = getItem(position);
        Boolean isSelected = false;

        // The first item shown in the write menu becomes the selected one
        if (this.selectedPosition == null) {
            if (item.isShowInWriteMenu()) {
                // Rows are marked in bind order, which follows scrolling, so the selection is the
                // first eligible row bound. For example, if rows 0 to 2 are not in the write menu
                // and row 3 is, row 3 becomes selected when it is first bound.
                this.selectedPosition = position;
                isSelected = true;
            }
        } else {
            isSelected = this.selectedPosition == position;
        }

        // Key example: id 0 with document id 42 looks up key 42; if no update was stored under
        // that key, the holder gets null.
        MenuItem customItem = itemsByKey.get(item.getId() == 0 ? item.getIdDocument() : item.getId(), null);
        ((NavigationItemHolder) holder).bind(item, customItem, isSelected);
    }

    public void updateItem(MenuItem newItem) {

        if (items == null) {
            return;
        }

        Integer id = newItem.getId();
        Integer idDocument = newItem.getIdDocument();

        // Stored even when no row matches, so the copy is applied when a row with this key is
        // bound later.
        itemsByKey.put(id == 0 ? idDocument : id, newItem);

        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);

            // Only the first row with the same id and document id gets the two unread counts and a
            // rebind.
            if (item.getId() == id && item.getIdDocument() == idDocument) {
                item.setNumberUnreadItems(newItem.getNumberUnreadItems());
                item.setNumberUnreadItemsGroup(newItem.getNumberUnreadItemsGroup());
                notifyItemChanged(i);
                break;
            }
        }

    }

    /**
     * A null list or a position past the end gives a new empty MenuItem instead of throwing.
     */
    public MenuItem getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }

        return new MenuItem();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.navigation_item, parent, false);
        return new NavigationItemHolder(view, listener, isHorizontal);
    }

    public static class NavigationItemHolder extends NavigationViewHolder {

        public NavigationItemHolder(View itemView, ItemClickListener listener, final boolean isHorizontal) {
            super(itemView, listener, isHorizontal);
        }

        @Override
        public int getIconResId(MenuItem item) {

            // A positive write-menu drawable or title resource overrides the base icon or title.
            if (item.getWriteMenuDrawable() > 0) {
                return item.getWriteMenuDrawable();
            }

            return super.getIconResId(item);
        }

        @Override
        public String getItemTitle(MenuItem item) {
            if (item.getWriteMenuTitle() > 0) {
                return mTitle.getContext().getResources().getString(item.getWriteMenuTitle());
            }

            return super.getItemTitle(item);
        }

        public void bind(MenuItem item, MenuItem customItem, boolean isSelected) {
            super.bindItem(item, customItem);

            // Only a selected row shows the section container with the create-content title.
            if (isSelected) {
                mSectionContainer.setVisibility(View.VISIBLE);
                mSectionName.setText(R.string.header_create_content_menu_title);
            }
        }
    }

}
