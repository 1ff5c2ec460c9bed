/*
 * Plain holder that chat code fills before a call. It takes the user and the conversation, then
 * either the text to send or the offset and messageId of the page to load.
 */
package messaging;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

/**
 * What a chat call asks the server: whose conversation, which page (offset 0 = the latest
 * messages, 1 = those newer than messageId, 2 = those older than messageId) or which text to send.
 */
public class MessageRequest {

    private User user;
    /**
     * Primitive, so an unset conversation reads as 0.
     */
    private int conversationId;
    private String message;
    /**
     * Boxed, so an unset offset stays null, distinct from 0, the latest page.
     */
    private Integer offset;
    /**
     * Used as the boundary message for offsets 1 and 2.
     */
    private String messageId;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getConversationId() {
        return conversationId;
    }

    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
