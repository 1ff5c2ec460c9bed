/*
 * Finds and removes menu items in a list, each operation wrapped in a Single whose work runs only
 * when subscribed, so the caller's scheduler decides the thread. Both operations compare items
 * through sameItem, so an equal but separate item object still counts as a match.
 */
package app.repository;

import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import io.reactivex.Single;

/**
 * List operations on menus, run as Rx Singles so callers can move them off the main thread.
 * Items are matched by id and fragment type.
 */
public class MenuRepository {

    /**
     * Two items match when they are the same object, or when both are non-null with equal ids and
     * equal fragment types, where two null types count as equal; a null item matches only a null
     * entry.
     */
    private static boolean sameItem(MenuItem a, MenuItem b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        String typeA = a.getFragmentType();
        String typeB = b.getFragmentType();
        return a.getId() == b.getId() && (typeA == null ? typeB == null : typeA.equals(typeB));
    }

    /** Index of item in the list, or -1. */
    public Single<Integer> findPosition(final List<MenuItem> menuItemList, final MenuItem item) {
        return Single.fromCallable(() -> {
            if (menuItemList != null) {
                for (int i = 0; i < menuItemList.size(); i++) {
                    if (sameItem(menuItemList.get(i), item)) {
                        return i;
                    }
                }
            }
            // -1 covers a null list, an empty list and no match; when an item appears twice, the
            // first index wins.
            return -1;
        });
    }

    /** A copy of the list without item. */
    public Single<List<MenuItem>> removeItem(final List<MenuItem> menuItemList, final MenuItem item) {
        return Single.fromCallable(() -> {
            // Always a new list, so the input is never changed; every matching entry is dropped,
            // not just the first, and a null list gives an empty one.
            List<MenuItem> result = new ArrayList<>();
            if (menuItemList != null) {
                for (MenuItem menuItem : menuItemList) {
                    if (!sameItem(menuItem, item)) {
                        result.add(menuItem);
                    }
                }
            }
            return result;
        });
    }
}
