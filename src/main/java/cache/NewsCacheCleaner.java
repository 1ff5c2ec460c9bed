/*
 * Stores a user's chat messages in Realm and updates the conversation rows that depend on them:
 * the open mark, the unread count and the last message. One Realm is opened in the constructor and
 * used for every call, so an instance belongs to the thread that created it and ends with close()
 * or clear(). Each write runs in one transaction. Success goes to the callback; a failure also
 * goes to the callback, or is printed when there is none.
 */
package cache;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import chat.Message;
import conversation.Conversation;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmResults;
import storage.Callback;
import storage.ChatStorage;

/**
 * The chat messages kept on the device (in Realm), per signed-in user. Writes are done at once on
 * the calling thread; live collections handed out follow them.
 */
public class NewsCacheCleaner implements ChatStorage {

    /**
     * Realm instances are confined to the thread that opened them. Collections handed out stay
     * live until this instance is closed.
     */
    private final Realm realm;

    public NewsCacheCleaner() {
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void saveAll(final List<Message> items, final String userKey, Callback callback) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    for (Message message : items) {
                        message.setUserKey(userKey);
                        // Looked up by id before the upsert, because copyToRealmOrUpdate
                        // overwrites every field of the stored row.
                        Message stored = r.where(Message.class).equalTo("id", message.getId()).findFirst();
                        if (stored != null && stored.isRead()) {
                            // A message read here stays read when the server sends it again.
                            message.setRead(true);
                        }
                    }
                    // Written after the loop, so each message carries the user key and the kept
                    // read flag.
                    r.copyToRealmOrUpdate(items);
                }
            });
            succeed(callback);
        } catch (RuntimeException e) {
            fail(callback, e);
        }
    }

    @Override
    public OrderedRealmCollection<Message> getConversationMessages(int conversationId) {
        // Every message of the conversation, oldest first by date, with no user key filter.
        return realm.where(Message.class).equalTo("conversationId", conversationId).sort("date").findAll();
    }

    @Override
    public void closeConversation(final int conversationId, Callback callback) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    // Clears the open mark on every conversation row with this id, for any user.
                    for (Conversation conversation : r.where(Conversation.class).equalTo("id", conversationId).findAll()) {
                        conversation.setSelected(false);
                    }
                }
            });
            succeed(callback);
        } catch (RuntimeException e) {
            fail(callback, e);
        }
    }

    @Override
    public void markAsRead(final int conversationId, final int serverId, Callback callback) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    // Example: serverId 40 marks unread messages with serverIds 38 and 40 as read
                    // and leaves 41 unread.
                    RealmResults<Message> unread = r.where(Message.class).equalTo("conversationId", conversationId)
                            .equalTo("read", false).lessThanOrEqualTo("serverId", serverId).findAll();
                    for (Message message : unread) {
                        message.setRead(true);
                    }
                    for (Conversation conversation : r.where(Conversation.class).equalTo("id", conversationId).findAll()) {
                        // The count is reset to zero even when later messages stay unread.
                        conversation.setUnreadCount(0);
                    }
                }
            });
            succeed(callback);
        } catch (RuntimeException e) {
            fail(callback, e);
        }
    }

    @Override
    public void removeConversation(final int conversationId, Callback callback) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    // Messages go first, then the conversation rows. Both deletes sit in one
                    // transaction, so either both happen or neither does.
                    r.where(Message.class).equalTo("conversationId", conversationId).findAll().deleteAllFromRealm();
                    r.where(Conversation.class).equalTo("id", conversationId).findAll().deleteAllFromRealm();
                }
            });
            succeed(callback);
        } catch (RuntimeException e) {
            fail(callback, e);
        }
    }

    @Override
    public void saveLastMessage(final Message message, final String userKey, Callback callback) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    // Only this user's row of that conversation takes the message text and date.
                    for (Conversation conversation : r.where(Conversation.class)
                            .equalTo("id", message.getConversationId()).equalTo("userKey", userKey).findAll()) {
                        conversation.setLastMessage(message.getBody());
                        conversation.setLastActivityDate(message.getDate());
                    }
                }
            });
            succeed(callback);
        } catch (RuntimeException e) {
            fail(callback, e);
        }
    }

    @Override
    public void close() {
        // After this every call on the instance fails, since they all use this one Realm.
        realm.close();
    }

    /** Deletes the user's messages. */
    public void clear(final User user, Callback callback) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    r.where(Message.class).equalTo("userKey", user.getUserInternalKey()).findAll().deleteAllFromRealm();
                }
            });
            succeed(callback);
        } catch (RuntimeException e) {
            fail(callback, e);
        } finally {
            // The shared Realm is closed here too, so clear must be the last call on this
            // instance.
            realm.close();
        }
    }

    private static void succeed(Callback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void fail(Callback callback, Exception e) {
        if (callback != null) {
            callback.onError(e);
        } else {
            // Without a callback the failure is only printed, and the caller is not told.
            e.printStackTrace();
        }
    }
}
