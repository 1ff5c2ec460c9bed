package storage;

import chat.Message;
import io.realm.OrderedRealmCollection;

/**
 * The chat messages kept on the device: what a conversation screen shows at once and keeps up to
 * date, and the conversation bookkeeping it does (read marks, last message, closing, removal).
 * Callbacks may be null.
 */
public interface ChatStorage extends MessageStore<Message> {

    /** The conversation's messages, oldest first; the collection follows later changes. */
    OrderedRealmCollection<Message> getConversationMessages(int conversationId);

    /** The conversation is no longer the one open. */
    void closeConversation(int conversationId, Callback callback);

    /** Marks the conversation's messages up to serverId as read. */
    void markAsRead(int conversationId, int serverId, Callback callback);

    /** Forgets the conversation and its messages (the server closed it). */
    void removeConversation(int conversationId, Callback callback);

    /** Keeps the message as the conversation's last one, for the conversation list. */
    void saveLastMessage(Message message, String userKey, Callback callback);

    /** Releases the store. */
    void close();
}
