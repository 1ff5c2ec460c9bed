/*
 * Contract for a conversation's messages on the server. Fetching and sending both answer through a
 * Volley success listener with the returned messages, or through an ErrorCallback, and onDestroy
 * ends calls still pending.
 */
package services;

import com.android.volley.Response;

import java.util.List;

import callbacks.ErrorCallback;
import chat.Message;
import messaging.MessageRequest;

/**
 * Chat messages of one conversation on the server. Both calls hand back the messages the server
 * returned, after they are stored.
 */
public interface MessageService {

    void fetchMessages(MessageRequest request, Response.Listener<List<Message>> callback, ErrorCallback errorListener);

    void sendMessage(MessageRequest request, Response.Listener<List<Message>> callback, ErrorCallback errorListener);

    /** Cancels the pending calls. */
    void onDestroy();
}
