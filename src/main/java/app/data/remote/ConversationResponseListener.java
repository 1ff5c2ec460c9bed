/*
 * Merges a server answer into the conversations already known, stores it and delivers the result.
 * onResponse runs the parser's status check and parse, then fills an id-keyed map seeded with the
 * short list. It saves the raw array through the repository and the cache cleaner, and only then
 * calls the listener. Any failure along the way goes to errorCallback instead, so the listener is
 * called at most once per answer and only after both saves.
 */
package app.data.remote;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import cache.MessageCacheCleaner;
import callbacks.ErrorCallback;
import conversation.Conversation;

/**
 * Answer of a request for some conversations: the server's entries replace those of the short
 * list already known (matched by id), the others are kept; the merged list is stored and handed to
 * the listener.
 */
class ConversationResponseListener implements Response.Listener<JSONObject> {

    private final ConversationRepository repository;
    /**
     * May be null, in which case only the server's entries are returned.
     */
    private final List<Conversation> shortList;
    private final String userKey;
    private final User user;
    private final Response.Listener<List<Conversation>> listener;
    private final ErrorCallback errorCallback;

    ConversationResponseListener(ConversationRepository repository, List<Conversation> shortList, String userKey,
                                 User user, Response.Listener<List<Conversation>> listener, ErrorCallback errorCallback) {
        this.repository = repository;
        this.shortList = shortList;
        this.userKey = userKey;
        this.user = user;
        this.listener = listener;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray array = ConversationParser.conversationsArray(response);
            // LinkedHashMap keeps first-insertion order. A short-list conversation that the server
            // also sends keeps its place but takes the server's object, and new ids go at the end.
            // For example, short list ids [3, 7] and server ids [7, 9] give [3, 7 from the server,
            // 9].
            Map<Integer, Conversation> merged = new LinkedHashMap<>();
            if (shortList != null) {
                for (Conversation conversation : shortList) {
                    merged.put(conversation.getId(), conversation);
                }
            }
            for (Conversation conversation : ConversationParser.parse(array, userKey)) {
                merged.put(conversation.getId(), conversation);
            }
            List<Conversation> conversations = new ArrayList<>(merged.values());
            // Only the raw server array is stored, not the merged list with its short-list
            // entries.
            repository.saveConversations(user, array.toString());
            new MessageCacheCleaner().saveConversations(conversations, userKey);
            listener.onResponse(conversations);
        } catch (Exception e) {
            errorCallback.onError(e);
        }
    }
}
