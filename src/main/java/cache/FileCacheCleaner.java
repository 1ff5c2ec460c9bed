/*
 * Stores and selects the device's accounts in Realm and deletes each account's cached files. Every
 * write goes through write(), which runs one transaction on the lazily opened Realm and reports
 * success or failure to the optional callback before returning. Reads return either detached
 * copies or live results tied to that same Realm. close() ends those results, and the next call
 * reopens the Realm.
 */
package cache;

import android.content.Context;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import java.io.File;
import java.util.List;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmResults;

import account.AccountProvider;
import app.data.UserRepository;
import base.BaseApplication;
import storage.Callback;

/**
 * The accounts kept on the device, in Realm (one of them selected), and each account's cached
 * files under the app's files directory ("&lt;internal key&gt;/"). Writes run at once, in a Realm
 * transaction; the callback (which may be null) hears the outcome before the call returns.
 */
public class FileCacheCleaner implements UserRepository, AccountProvider {

    /**
     * Opened on first use by realm() and reopened after close(). Every read and write here shares
     * it.
     */
    private Realm realm;

    private Realm realm() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    private void write(Realm.Transaction transaction, Callback callback) {
        try {
            // If the transaction throws, Realm cancels it, so no partial change is kept and only
            // onError is called.
            realm().executeTransaction(transaction);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void store(Realm realm, User user, String previousKey) {
        String key = user.getUserInternalKey();
        // Example: previousKey "a" with a user keyed "b" deletes the record under "a" and writes
        // "b". A previousKey equal to the key, null or empty deletes nothing and only updates "b".
        if (previousKey != null && !previousKey.isEmpty() && !previousKey.equals(key)) {
            realm.where(User.class).equalTo("userInternalKey", previousKey).findAll().deleteAllFromRealm();
        }
        User copy = user.copy();
        copy.setUserInternalKey(key);
        // The copy, carrying the account's key, is what gets written. copyToRealmOrUpdate updates
        // an existing row with the same primary key instead of adding another.
        realm.copyToRealmOrUpdate(copy);
    }

    /**
     * A detached copy of the selected account, or null.
     */
    @Override
    public User getSelectedUser() {
        User selected = realm().where(User.class).equalTo("selected", true).findFirst();
        return selected != null ? selected.copy() : null;
    }

    @Override
    public long getUserCount() {
        return realm().where(User.class).count();
    }

    @Override
    public List<User> getAll() {
        // Unlike getSelectedUser, these are live managed objects, valid only while this Realm
        // stays open.
        return realm().where(User.class).findAll();
    }

    /**
     * Live list of the accounts, by name.
     */
    @Override
    public OrderedRealmCollection<User> getUsers() {
        return realm().where(User.class).sort("name").findAll();
    }

    @Override
    public OrderedRealmCollection<User> getAccounts() {
        // The same live, name-sorted list as getUsers.
        return getUsers();
    }

    /**
     * Stores the account (replacing the stored one with the same key); a non-blank previousKey
     * that differs from the account's key removes the account stored under it.
     */
    @Override
    public void saveUser(final User user, final String previousKey, Callback callback) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                store(realm, user, previousKey);
            }
        }, callback);
    }

    @Override
    public void saveUsers(final List<User> users, final String previousKey, Callback callback) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Every account is stored with the same previousKey. The first one whose key
                // differs removes the record under it, and later ones find nothing left to delete.
                for (User user : users) {
                    store(realm, user, previousKey);
                }
            }
        }, callback);
    }

    @Override
    public void clearSelection(Callback callback) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Unselects every selected account, leaving none selected.
                for (User user : realm.where(User.class).equalTo("selected", true).findAll()) {
                    user.setSelected(false);
                }
            }
        }, callback);
    }

    /**
     * Removes the account; when accounts remain and none is selected, the first one by name
     * becomes the selected account.
     */
    @Override
    public void replaceUser(final User user, Callback callback) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A null user removes nothing but still runs the re-selection below.
                if (user != null) {
                    realm.where(User.class).equalTo("userInternalKey", user.getUserInternalKey()).findAll()
                            .deleteAllFromRealm();
                }
                RealmResults<User> remaining = realm.where(User.class).sort("name").findAll();
                // Example: if accounts named A and B remain and neither is selected, A, first by
                // name, becomes selected. If one is already selected, nothing changes.
                if (!remaining.isEmpty() && realm.where(User.class).equalTo("selected", true).count() == 0) {
                    remaining.first().setSelected(true);
                }
            }
        }, callback);
    }

    @Override
    public void deleteAll(Callback callback) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deletes every account, selected or not; the cached files are left for clear().
                realm.delete(User.class);
            }
        }, callback);
    }

    /**
     * Deletes the account's cached files.
     */
    @Override
    public void clear(User user, Callback callback) {
        Context context = BaseApplication.getContext();
        // With no account or no application context there is nothing to delete, and that counts as
        // success.
        if (user == null || context == null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Each account's files live in a folder named after its internal key.
        File dir = new File(context.getFilesDir(), user.getUserInternalKey());
        if (deleteTree(dir)) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (callback != null) {
            callback.onError(new IllegalStateException("Cannot delete " + dir));
        }
    }

    private static boolean deleteTree(File file) {
        // Depth first: children go before their folder, because a folder can only be deleted once
        // it is empty. listFiles returns null for a plain file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // True when the file was already gone or its delete worked. A child left behind makes the
        // folder's delete fail, so the result is false.
        return !file.exists() || file.delete();
    }

    @Override
    public void close() {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        // Nulled so realm() opens a fresh instance on the next call.
        realm = null;
    }
}
