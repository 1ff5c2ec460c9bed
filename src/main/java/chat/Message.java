/*
 * Realm record of one chat message, holding the server's fields plus the owning user's key and a
 * read flag. The string primary key id is derived from serverId, so two records with the same
 * server id share one key. position is not persisted and lives only on in-memory objects. getCopy
 * gives a detached object that can be read or changed outside a Realm transaction.
 */
package chat;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * One chat message of a conversation, as the server sends it (the columns of
 * MessagesContract.Messages). id is the server's message id as text; userKey is the internal key
 * of the signed-in user whose copy this is.
 */
public class Message extends RealmObject {

    /**
     * Filled only by setServerId, so a new Message has a null key until that is called.
     */
    @PrimaryKey
    private String id;
    private int serverId;
    private String body;
    /** "yyyy-MM-dd HH:mm:ss", so text order is time order. */
    private String date;
    private String sentDate;
    private boolean sentByMe;
    private int conversationId;
    private int senderId;
    private String senderName;
    private String photoUrl;
    private int status;
    private String statusText;
    private boolean systemMessage;
    private boolean read;
    private String userKey;
    /**
     * Realm does not store ignored fields, so this value is lost once the object is saved and read
     * back.
     */
    @Ignore
    private int position;

    public Message() {
    }

    public String getId() {
        return id;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
        // Keeps the primary key in step with the number: server id 42 gives id "42".
        this.id = String.valueOf(serverId);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * sentDate has no getter; it is stored and copied but read nowhere in this class.
     */
    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    public boolean isSentByMe() {
        return sentByMe;
    }

    public void setSentByMe(boolean sentByMe) {
        this.sentByMe = sentByMe;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public boolean isSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(boolean systemMessage) {
        this.systemMessage = systemMessage;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    /** How many new messages arrived with this one (kept with the conversation's last message). */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** An unmanaged copy with the same values. */
    public Message getCopy() {
        // The copy is unmanaged, so it can outlive the Realm instance and be changed without a
        // write transaction.
        Message copy = new Message();
        copy.id = id;
        copy.serverId = serverId;
        copy.body = body;
        copy.date = date;
        copy.sentDate = sentDate;
        copy.sentByMe = sentByMe;
        copy.conversationId = conversationId;
        copy.senderId = senderId;
        copy.senderName = senderName;
        copy.photoUrl = photoUrl;
        copy.status = status;
        copy.statusText = statusText;
        copy.systemMessage = systemMessage;
        copy.read = read;
        copy.userKey = userKey;
        // position is copied too, so the unsaved count carries over into the copy.
        copy.position = position;
        return copy;
    }
}
