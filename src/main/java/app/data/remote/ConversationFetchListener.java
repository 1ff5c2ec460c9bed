/*
 * Handles a successful conversations response for one user key. It extracts the array and parses
 * it into conversations. It then saves the raw JSON through ConversationRepository and the parsed
 * list through MessageCacheCleaner, and finally passes the list on. Any exception along the way
 * goes to errorCallback, including one thrown by the listener itself.
 */
package app.data.remote;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import cache.MessageCacheCleaner;
import callbacks.ErrorCallback;
import conversation.Conversation;

/**
 * Answer of a conversations fetch: the list is stored (the JSON copy for the next fetch, and the
 * conversation store) and then handed to the listener.
 */
class ConversationFetchListener implements Response.Listener<JSONObject> {

    private final ConversationRepository repository;
    private final User user;
    private final Response.Listener<List<Conversation>> listener;
    private final ErrorCallback errorCallback;
    private final String userKey;

    ConversationFetchListener(ConversationRepository repository, User user, Response.Listener<List<Conversation>> listener,
                              ErrorCallback errorCallback, String userKey) {
        this.repository = repository;
        this.user = user;
        this.listener = listener;
        this.errorCallback = errorCallback;
        this.userKey = userKey;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            JSONArray array = ConversationParser.conversationsArray(response);
            // Parsing runs before either save, so a malformed array stores nothing.
            List<Conversation> conversations = ConversationParser.parse(array, userKey);
            // Stores the raw array text, not the parsed objects.
            repository.saveConversations(user, array.toString());
            new MessageCacheCleaner().saveConversations(conversations, userKey);
            // Reached only after both saves have succeeded.
            listener.onResponse(conversations);
        } catch (Exception e) {
            errorCallback.onError(e);
        }
    }
}
