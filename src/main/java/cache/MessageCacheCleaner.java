/*
 * Keeps a user's conversation list in Realm and, through PrefsCacheCleaner, under the conversation
 * list key. saveConversations replaces the rows for one user key, getConversations reads them in
 * display order and select moves the open mark. clear removes both the Realm rows and the stored
 * preference.
 */
package cache;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import config.TokenStorage;
import conversation.Conversation;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import local.RequestFactory;
import storage.Callback;

/**
 * The user's conversation list kept on the device: in Realm for the conversation screen, and as
 * the JSON copy (TokenStorage.STORAGE_KEY_CONVERSATIONS_LOCAL) sent back with the next fetch.
 */
public class MessageCacheCleaner extends PrefsCacheCleaner implements RequestFactory {

    public MessageCacheCleaner() {
        super(TokenStorage.STORAGE_KEY_CONVERSATIONS_LOCAL);
    }

    /** Replaces the user's conversations, keeping which one is open. */
    public void saveConversations(final List<Conversation> conversations, final String userKey) {
        // Opens its own Realm and closes it in finally, so it does not depend on any instance the
        // caller holds.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    RealmResults<Conversation> old = r.where(Conversation.class).equalTo("userKey", userKey).findAll();
                    // The open mark is copied from the old rows first, since the delete below
                    // removes them. Example: if old conversation 7 was selected and the new list
                    // holds 7, the new 7 is selected.
                    for (Conversation conversation : conversations) {
                        conversation.setUserKey(userKey);
                        for (Conversation previous : old) {
                            if (previous.getId() == conversation.getId() && previous.isSelected()) {
                                conversation.setSelected(true);
                            }
                        }
                    }
                    // Conversations missing from the new list disappear along with the old rows.
                    old.deleteAllFromRealm();
                    r.copyToRealmOrUpdate(conversations);
                }
            });
        } finally {
            realm.close();
        }
    }

    /** The user's conversations, the open one first, then by last activity, newest first. */
    public static RealmResults<Conversation> getConversations(Realm realm, String userKey) {
        // Uses the caller's Realm, so the results are live and usable only while that Realm is
        // open. Sorting selected descending puts the open conversation first.
        return realm.where(Conversation.class).equalTo("userKey", userKey)
                .sort("selected", Sort.DESCENDING, "lastActivityDate", Sort.DESCENDING).findAll();
    }

    /** Marks one conversation as the open one. */
    public static void select(Realm realm, final String userKey, final int conversationId) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                for (Conversation conversation : r.where(Conversation.class).equalTo("userKey", userKey).findAll()) {
                    // Every row of the user is rewritten, so only rows with this id stay selected.
                    // An id not in the list leaves none selected.
                    conversation.setSelected(conversation.getId() == conversationId);
                }
            }
        });
    }

    @Override
    public void clear(final User user, Callback callback) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    r.where(Conversation.class).equalTo("userKey", user.getUserInternalKey()).findAll().deleteAllFromRealm();
                }
            });
        } finally {
            realm.close();
        }
        // The Realm rows go first. Then the user and the callback are handed to
        // PrefsCacheCleaner.clear.
        super.clear(user, callback);
    }
}
