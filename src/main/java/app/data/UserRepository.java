/*
 * Storage contract for device accounts. It covers reading the selected user and the account count,
 * and getting detached copies or a live list. It also covers writes that report their outcome
 * through a storage Callback.
 */
package app.data;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import io.realm.OrderedRealmCollection;

import storage.Callback;

/**
 * The accounts kept on the device, one of them selected. Implemented over Realm by
 * cache.FileCacheCleaner.
 */
public interface UserRepository {

    User getSelectedUser();

    long getUserCount();

    /** Detached copies of every stored account. */
    java.util.List<User> getAll();

    /** The stored accounts as a live collection (for lists). */
    OrderedRealmCollection<User> getUsers();

    void saveUser(User user, String previousKey, Callback callback);

    void saveUsers(java.util.List<User> users, String previousKey, Callback callback);

    void clearSelection(Callback callback);

    void replaceUser(User user, Callback callback);

    void deleteAll(Callback callback);

    void clear(User user, Callback callback);

    void close();
}
