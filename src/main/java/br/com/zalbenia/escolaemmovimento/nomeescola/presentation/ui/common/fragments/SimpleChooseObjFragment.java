/*
 * Base screen for choosing several SelectableItem objects from a list and returning their ids to
 * the calling activity. adapter is not set here and must be set by a subclass before any row is
 * clicked. Each row click flips the item's flag, rebinds that row and adds the item to
 * selectedItems or removes it. That map drives the toolbar badge, the screen title and the save
 * action. selectedItems is created in onCreateView, so clicks rely on the view existing first.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.adapter.SelectableItemsAdapter;

import model.SelectableItem;
import org.parceler.Parcels;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ui.fragments.BaseFragment;
import listeners.ItemClickListener;

@SuppressWarnings("ALL")
public abstract class SimpleChooseObjFragment<T extends SelectableItem> extends BaseFragment
        implements ItemClickListener {

    @BindView(R.id.student_recycler_view)
    public RecyclerView mRecyclerView;

    protected SelectableItemsAdapter adapter;

    protected LinearLayoutManager layoutManager;

    //map with the selected items, keyed by item id
    protected Map<String, T> selectedItems;

    @Override
    public void onCreateOptionsMenu(Menu oMenu, MenuInflater oMenuInflater) {
        super.onCreateOptionsMenu(oMenu, oMenuInflater);

        oMenuInflater.inflate(R.menu.student_class_menu, oMenu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.simple_choose_fragment, container, false);

        ButterKnife.bind(this, view);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // A new map is made each time the view is created, so a selection does not survive a
        // recreated view.
        selectedItems = new HashMap<>();

        if (getActivity() != null) {
            getActivity().setTitle(getResources().getString(R.string.destination_title));
        }

        return view;
    }

    /**
     * Items are keyed by id, so two items with the same id count as one selection.
     */
    protected String getItemKey(T item) {
        return item.getId_SelItem();
    }

    /**
     * keeps track of the items that have been selected
     */
    protected void toggleSelection(T item) {
        String buttonTitle;
        // Whether the key is present decides the direction, and a second click on the same item
        // removes it. For example, with A and B chosen, clicking B leaves a count of 1; clicking A
        // then leaves 0, and the title falls back to the destination title.
        if (selectedItems.containsKey(getItemKey(item))) {
            selectedItems.remove(getItemKey(item));
        } else {
            selectedItems.put(getItemKey(item), item);
        }
        if (selectedItems.size() > 0) {
            setSelectionBadge(true, String.format(Locale.getDefault(), "%d", selectedItems.size()));
            // The title becomes the count in the default locale's digits, for example 3 when three
            // items are chosen.
            buttonTitle = String.format(Locale.getDefault(), "%d", selectedItems.size());
        } else {
            setSelectionBadge(false,
                    getResources().getString(R.string.destination_title));
            buttonTitle = getResources().getString(R.string.destination_title);
        }
        setScreenTitle(buttonTitle);
        // This makes onPrepareOptionsMenu run again so the save action reflects the new count.
        getActivity().invalidateOptionsMenu();

    }

    /**
     * Shows the number of chosen items on the host's toolbar badge; hides it when nothing is
     * chosen.
     */
    private void setSelectionBadge(boolean visible, String count) {
        // Without an action listener the badge is skipped, while the title and the menu still
        // update.
        if (actionListener == null) {
            return;
        }
        // count is the decimal text built by the caller, so Long.valueOf parses it back. When the
        // badge is hidden, count is ignored and 0 is sent.
        actionListener.setBadgeCount(visible ? Long.valueOf(count) : 0L);
        actionListener.updateBadge();
    }

    protected void submitSelection() {
        Intent data = new Intent();

        // Only the ids are returned, wrapped with Parceler under REQUEST_OBJ_DATA. Their order
        // follows HashMap iteration, not the order of clicks.
        data.putExtra("REQUEST_OBJ_DATA", Parcels.wrap(new ArrayList<>(selectedItems.keySet())));
        if (getActivity() != null) {
            getActivity().setResult(-20, data);
            getActivity().finish();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu oMenu) {
        // The null check covers menu preparation that happens before onCreateView has made the
        // map.
        if(selectedItems != null && selectedItems.size() > 0) {
            oMenu.findItem(R.id.action_save).setVisible(true);
        }
    }

    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    @Override
    public String getScreenTitle() {
        if (getActivity() != null) {
            return getResources().getString(R.string.destination_title);
        } else {
            return null;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // adapter is declared without a type argument, so its item is cast to T here.
        T item = (T) adapter.getItem(position);

        // The flag flip, the row rebind and the map update all happen on each click, which keeps
        // the row's look in step with selectedItems.
        item.setSelected_SelItem(!item.isSelected_SelItem());
        adapter.notifyItemChanged(position);

        toggleSelection(item);
    }

    /**
     * Handles the selected menu option; the save option submits the selection
     */
    @Override
    public void onOptionSelected(MenuItem oMenuItem) {
        super.onOptionSelected(oMenuItem);

        //verify if the option selected was the save
        if (oMenuItem.getItemId() == R.id.action_save) {
            // Other options are handled only by the base class call above.
            submitSelection();
        }
    }
}
