/*
 * Attached through ResourcesPresenter.attachListView, separately from the ClientSelectionListener
 * that attachView takes.
 */
package app.presentation.menu;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

/**
 * A screen listing the items of one submenu.
 */
public interface MenuView {

    void showMenu(List<MenuItem> menuItems);

    void showError(Exception exception);
}
