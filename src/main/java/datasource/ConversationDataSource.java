/*
 * Contract for loading a user's conversation list in the background, with results and failures
 * reported through separate callbacks.
 */
package datasource;

import com.android.volley.Response;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import callbacks.ErrorCallback;
import conversation.Conversation;

/**
 * The user's chat conversations on the server.
 */
public interface ConversationDataSource {

    /**
     * The list arrives through a Volley listener; failures go to errorCallback instead.
     */
    void fetchConversations(User user, Response.Listener<List<Conversation>> listener, ErrorCallback errorCallback);

    /** Cancels the pending calls. */
    void onDestroy();
}
