/*
 * Contract for loading a user's menus and permissions. Two outputs can be attached: a
 * ClientSelectionListener for resources, status and errors, and a MenuView for submenu lists. The
 * list helpers work on a menu list passed in and return Singles rather than plain values.
 */
package app.presentation.menu;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import io.reactivex.Single;

/**
 * Loads the app's resources (menus, permissions) for a user and hands them to the attached
 * ClientSelectionListener. Implemented by PermissionsMenuPresenter.
 */
public interface ResourcesPresenter {

    void attachView(ClientSelectionListener clientSelectionListener);

    void attachListView(MenuView menuView);

    /** Cached menu first, then the server; with retry and no usable user, the app permissions. */
    void loadResources(User user, boolean retry);

    /** Always from the server (skips the cache). */
    void loadUser(User user, boolean retry);

    void requestPermissions();

    void loadMenuItems(User user, Integer menuId);

    LoginPermissions getPermissions();

    /** In an app-container build the default permissions are used instead of the server's. */
    void setIsAppContainer(boolean isAppContainer);

    /**
     * Takes the masked email, not the full address.
     */
    boolean needsTokenRegistration(String emailMasked);

    Single<Integer> findPosition(List<MenuItem> menuItemList, MenuItem item);

    Single<List<MenuItem>> removeItem(List<MenuItem> menuItemList, MenuItem item);
}
