package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Badge source of the main screens: finds where a menu whose unread count changed sits in the
 * shown list, so only that row or cell is redrawn.
 */
public class MenuNotificationManager {

    /**
     * Emits the position of the updated menu (or of its group) in menuItems, after copying the
     * new counts into the shown item; -1 when the menu is not shown.
     */
    public Observable<Integer> observeMenuItem(final List<MenuItem> menuItems, final MenuItem updated) {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return findAndUpdate(menuItems, updated);
            }
        });
    }

    static int findAndUpdate(List<MenuItem> menuItems, MenuItem updated) {
        if (menuItems == null || updated == null) {
            return -1;
        }
        MenuItem target = updated.hasGroup() ? updated.getGroupMenu() : updated;
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem shown = menuItems.get(i);
            if (shown != null && shown.isEqual(target)) {
                shown.setNumberUnreadItems(target.getNumberUnreadItems());
                shown.setNumberUnreadItemsGroup(target.getNumberUnreadItemsGroup());
                return i;
            }
        }
        return -1;
    }
}
