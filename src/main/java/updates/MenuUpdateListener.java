/*
 * Single-method callback that carries the changed MenuItem itself, so the listener can find and
 * redraw that row.
 */
package updates;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

/**
 * Told when the unread counts of a menu change, to redraw its row.
 */
public interface MenuUpdateListener {

    void onMenuItemUpdated(MenuItem menuItem);
}
