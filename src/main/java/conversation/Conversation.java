/*
 * Each instance is a Realm-stored row for one conversation of one account. Most fields are plain
 * values copied in through setters; only key is derived, rebuilt as userKey + ":" + id whenever
 * either of those setters runs. Both must be set before the row is saved, or the primary key holds
 * a placeholder part.
 */
package conversation;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat conversation of the signed-in user, with the columns of ConversationsContract: who
 * created it, its unread count, its last activity ("yyyy-MM-dd HH:mm:ss") and last message, and
 * whether it is the one open (selected).
 */
public class Conversation extends RealmObject {

    /** The conversation id prefixed with the owner's key, so each account keeps its own copy. */
    @PrimaryKey
    private String key;
    /**
     * The id is only part of key, so the same id under two accounts gives two separate rows.
     */
    private int id;
    private String name;
    private String complementaryName;
    private String creator;
    private int creatorId;
    private boolean active;
    private boolean userCanInactivate;
    private boolean userCanApproveMessages;
    private String photoUrl;
    private String identifier;
    private String type;
    /**
     * Counts and flags whose setters are never called keep Java's defaults; for example, an unset
     * unreadCount reads as 0 and an unset active reads as false.
     */
    private int unreadCount;
    private int waitingApprovalCount;
    private String lastActivityDate;
    private String lastMessage;
    private boolean selected;
    private String complementaryData;
    private String memberNames;
    /**
     * This is the prefix of key, also stored on its own.
     */
    private String userKey;

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
        // The key is rebuilt here and in setUserKey, so the order of the two calls does not
        // matter. Calling setId(7) then setUserKey("u1") leaves key "u1:7", and before setUserKey
        // runs the key reads "null:7".
        this.key = userKey + ":" + id;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
        // With id still 0 this gives "u1:0", so setId must also run for a real key.
        this.key = userKey + ":" + id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComplementaryName(String complementaryName) {
        this.complementaryName = complementaryName;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setUserCanInactivate(boolean userCanInactivate) {
        this.userCanInactivate = userCanInactivate;
    }

    public void setUserCanApproveMessages(boolean userCanApproveMessages) {
        this.userCanApproveMessages = userCanApproveMessages;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setWaitingApprovalCount(int waitingApprovalCount) {
        this.waitingApprovalCount = waitingApprovalCount;
    }

    public void setLastActivityDate(String lastActivityDate) {
        this.lastActivityDate = lastActivityDate;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setComplementaryData(String complementaryData) {
        this.complementaryData = complementaryData;
    }

    public void setMemberNames(String memberNames) {
        this.memberNames = memberNames;
    }
}
