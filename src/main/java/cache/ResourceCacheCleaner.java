/*
 * Writes approval changes to the Realm-stored feed entries, looks one up by id, and deletes them
 * all when the user's cached data is cleared. Writes run inside executeTransaction on the default
 * Realm. Each outcome goes to the optional callback: onSuccess after the transaction commits, or
 * onError with any RuntimeException it throws.
 */
package cache;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import io.realm.Realm;
import local.ResourceCache;
import storage.Callback;

/**
 * The Realm store of feed entries: approval updates for the pending-items sync, and clearing it
 * when the user's cached data is dropped.
 */
public class ResourceCacheCleaner implements ResourceCache {

    @Override
    public void updateApproval(final Integer entryId, final boolean approved, Callback callback) {
        Realm instance = null;
        try {
            instance = Realm.getDefaultInstance();
            instance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Every entry with this id is updated, so no match changes nothing and still
                    // reports success.
                    for (FeedEntry entry : realm.where(FeedEntry.class).equalTo("id", entryId).findAll()) {
                        entry.setApproved(approved);
                    }
                }
            });
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            // The instance opened above is closed on every path, including a failed transaction.
            if (instance != null) {
                instance.close();
            }
        }
    }

    @Override
    public FeedEntry getFeedEntry(Integer entryId, User user) {
        // Returns null when no entry has the id; the user argument plays no part in the lookup.
        return Realm.getDefaultInstance().where(FeedEntry.class).equalTo("id", entryId).findFirst();
    }

    /** Drops the feed entries kept on the device. */
    public void clear(User user, Callback callback) {
        try {
            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Deletes every feed entry, whatever user is passed.
                    realm.where(FeedEntry.class).findAll().deleteAllFromRealm();
                }
            });
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }
}
