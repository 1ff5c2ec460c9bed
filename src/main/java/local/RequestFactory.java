/*
 * Clearing is done per user and answers through a storage Callback.
 */
package local;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import storage.Callback;

/**
 * A user's locally kept conversation list, which can be wiped (on logout or a cache reset).
 */
public interface RequestFactory {

    void clear(User user, Callback callback);
}
