/*
 * Lists selectable items for the entrance picker and adds each entrance's name as a second
 * description line. It keeps its own item list and overrides count and lookup to read from it,
 * while the superclass constructor receives an empty list. On bind, the superclass fills the row
 * first; the extra line is then shown for an Entrance or for an EntranceClient wrapping one.
 */
package entrance.select;

import android.app.Activity;
import android.view.View;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.adapter.SelectableItemsAdapter;

import model.SelectableItem;

import listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class EntranceSelectAdapter extends SelectableItemsAdapter<SelectableItem> {

    /**
     * Stored by reference, so changes the caller makes to this list show up on the next count or
     * bind.
     */
    private final List<SelectableItem> items;

    public EntranceSelectAdapter(Activity activity, List<SelectableItem> items, ItemClickListener itemClickListener) {
        super(activity, new ArrayList<>(), itemClickListener);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SelectableItem item = getItem(position);
        Entrance entrance = null;
        if (item instanceof EntranceClient) {
            entrance = ((EntranceClient) item).getEntrance();
        } else if (item instanceof Entrance) {
            entrance = (Entrance) item;
        }
        // Other item types leave the second line as the superclass bound it.
        if (entrance != null) {
              holder.mDescription2.setVisibility(View.VISIBLE);
              holder.mDescription2.setText(activity.getResources()
                        .getString(R.string.select_entrance_item_name, entrance.getName()));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SelectableItem getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (items == null || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }
}
