/*
 * Lets the user pick entrances from a list passed in the arguments under "ITEMS". onCreateView
 * unwraps that list, sorts it by title and installs an EntranceSelectAdapter over it. A click on
 * an unselected item must pass two checks before the superclass toggles it: same entrance unit as
 * the first selected item, and no clash found by hasConflictingEntrance. submitSelection sends the
 * selected items back under "REQUEST_OBJ_DATA" and closes the activity. startSelection is the
 * entry point that opens the hosting activity with the list.
 */
package entrance.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import model.SelectableItem;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceUnit;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.SimpleChooseObjFragment;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectEntrancesFragment extends SimpleChooseObjFragment<SelectableItem> {

    private List<SelectableItem> entrances;

    @Override
    protected void submitSelection() {
        Intent i = new Intent();
        // The order of the returned list follows the iteration order of the superclass's
        // selectedItems values.
        ArrayList<SelectableItem> selected = new ArrayList<>(selectedItems.values());
        i.putExtra("REQUEST_OBJ_DATA", Parcels.wrap(selected));

        // The calling screen must check for this same result code to read the selection.
        getActivity().setResult(-20, i);
        getActivity().finish();
    }

    /**
     * Returns false at once when the candidate's id is empty. Otherwise it returns true on the
     * first selected item that clashes: a selected Entrance with a candidate Entrance or
     * EntranceClient, a selected EntranceClient with a candidate Entrance, or a selected
     * EntranceClient whose id equals the candidate's, ignoring case. Example: with client "A"
     * selected, clicking client "a" is refused and client "B" passes.
     */
    private boolean hasConflictingEntrance(SelectableItem item) {
        String ids = item.getId_SelItem();
        List<SelectableItem> selectedEntrances = getSelectedList();

        if (TextUtils.isEmpty(ids)) {
            return false;
        }

        for (SelectableItem selectedItem : selectedEntrances) {
            if (selectedItem instanceof Entrance && item instanceof Entrance) {
                return true;
            } else if (selectedItem instanceof EntranceClient && item instanceof Entrance) {
                return true;
            } else if (selectedItem instanceof Entrance && item instanceof EntranceClient) {
                return true;
            } else if (selectedItem instanceof EntranceClient && selectedItem.getId_SelItem().equalsIgnoreCase(ids)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Serves as the reference for the unit check; with nothing selected it gives null, which lets
     * any candidate pass that check.
     */
    private SelectableItem getFirstSelected() {
        List<SelectableItem> selected = getSelectedList();
        return selected.size() > 0 ? selected.get(0) : null;
    }

    /**
     * Both branches build a new list, so the result is never null and callers may change it
     * freely.
     */
    private List<SelectableItem> getSelectedList() {
        return selectedItems == null || selectedItems.size() <= 0 ? new ArrayList<SelectableItem>() : new ArrayList<SelectableItem>(selectedItems.values());
    }

    /**
     * Reads the unit from the entrance itself or from the client's entrance. It gives null for a
     * null item, any other type, or an entrance without a unit.
     */
    private Integer getEntranceUnitId(SelectableItem item) {

        if (item == null) return null;

        Entrance entrance = null;
        EntranceUnit unit = null;
        if (item instanceof Entrance) {
            entrance = (Entrance) item;
            unit = entrance.getEntranceUnit();
        } else if (item instanceof EntranceClient) {
            entrance = ((EntranceClient) item).getEntrance();
            unit = entrance.getEntranceUnit();
        }

        return unit == null ? null : unit.getId();
    }

    /**
     * The raw List lets the sorted SelectableItem list be passed straight to the adapter, which
     * becomes the one the superclass's click handling reads from.
     */
    protected void setupAdapter(List selectableItems) {
        adapter = new EntranceSelectAdapter(getActivity(), selectableItems, this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        SelectableItem item = adapter.getItem(position);

        // A click on an already selected item skips both checks and goes straight to the
        // superclass.
        if (!item.isSelected_SelItem()) {
            // Example: first selection in unit 5 and a candidate in unit 7 is refused; a candidate
            // with no unit is refused too, since 5 does not equal null; if the first selection has
            // no unit, any candidate passes.
            Integer selectedEntranceUnitId = getEntranceUnitId(getFirstSelected());
            Integer entranceUnitId = getEntranceUnitId(item);

            // all selected entrances must belong to the same unit
            if (selectedEntranceUnitId != null && !selectedEntranceUnitId.equals(entranceUnitId)) {
                showToast(getResources().getString(R.string.select_entrances_error_same_unit));
                return;
            }
            if (hasConflictingEntrance(item)) {
                showToast(getResources().getString(R.string.select_entrances_error_duplicated_client));
                return;
            }
        }

        super.onItemClick(view, position);
    }

    /**
     * Plain String.compareTo, so ordering is case-sensitive and every title must be non-null.
     */
    private static int compareByTitle(SelectableItem lhs, SelectableItem rhs) {
        return lhs.getTitle_SelItem().compareTo(rhs.getTitle_SelItem());
    }

    /**
     * The bundle must carry the "ITEMS" parcel, because onCreateView unwraps it without a null
     * check.
     */
    public static SelectEntrancesFragment newInstance(Bundle extras) {
        SelectEntrancesFragment fragment = new SelectEntrancesFragment();
        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * Does nothing when activity is null. The list is wrapped with Parceler under "ITEMS", the key
     * onCreateView reads back, and request code 4 is passed to the hosting activity's helper.
     */
    public static void startSelection(Activity activity, List<? extends SelectableItem> entrances, Fragment fragment) {
        if (activity != null) {
            Intent intent = new Intent(activity, SimpleMenuFragmentActivity.class);
            intent.putExtra("ITEMS", Parcels.wrap(entrances));
            SimpleMenuFragmentActivity.startActivityForResultWithMenu(activity, fragment, intent, new MenuItem("SELECT_ENTRANCES"), 4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        Parcelable list = getArguments().getParcelable("ITEMS");
        entrances = (List) Parcels.unwrap(list);
        // Sorts the unwrapped list in place; the adapter then holds this same list by reference.
        Collections.sort(entrances, (lhs, rhs) -> compareByTitle(lhs, rhs));

        setupAdapter(entrances);

        return v;
    }
}
