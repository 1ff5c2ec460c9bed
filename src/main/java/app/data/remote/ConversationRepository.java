/*
 * Fetches a user's conversations from the school API through Volley and keeps a per-user
 * conversation string in SessionCache. There are two request paths: sendConversationsRequest posts
 * the token payload with a permitidas id array, and fetchConversations posts the token together
 * with the string that getStoredConversations returns. saveConversations writes that same stored
 * entry. Both paths queue a POST to the same endpoint under the same tag, so onDestroy cancels
 * whichever one is in flight. Both hand the reply to a listener object that also receives this
 * repository.
 */
package app.data.remote;

import android.content.Context;
import android.util.Log;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import app.session.SessionCache;
import callbacks.ErrorCallback;
import config.TokenStorage;
import conversation.Conversation;
import datasource.ConversationDataSource;
import local.RequestFactory;
import cache.MessageCacheCleaner;
import request.RequestJsonBuilder;

public class ConversationRepository  extends BaseRepository implements ConversationDataSource {
    RequestFactory requestFactory;
    private Context context;
    /**
     * Singleton cache taken from the context. getStoredConversations and saveConversations address
     * the same scoped key and preference name, so a value saved for a user is what the next
     * fetchConversations sends for that user.
     */
    private SessionCache storage;

    public ConversationRepository(Context context) {
        this.context = context;
        storage = SessionCache.getInstance(context);
        requestFactory = new MessageCacheCleaner();
    }

    /**
     * The payload is built first. Any failure there, including a null user or a null permitidas
     * array, goes to errorCallback and nothing is queued. For example, permitidas {3, 7} is added
     * to the token payload as the JSON array [3,7].
     */
    final void sendConversationsRequest (final User user, Response.Listener<List<Conversation>> listener,
                                         final ErrorCallback errorCallback,
                                         List<Conversation> conversationsInShort, Integer[] permitidas) {

        JSONObject requestJson = null;
        try {
            requestJson = RequestJsonBuilder.buildTokenPayload(user.getToken());
            requestJson.put("permitidas", new JSONArray(Arrays.asList(permitidas)));
        } catch (Exception e) {
            errorCallback.onError(e);
            return;
        }


        final String userInternalKey = user.getUserInternalKey();

        final Response.Listener<List<Conversation>> finalListener = listener;
        final ErrorCallback finalErrorCallback = errorCallback;
        // Volley network errors are forwarded unchanged to the caller's ErrorCallback. The success
        // side is ConversationResponseListener, which also gets the caller's short list and the
        // user's internal key.
        final Response.ErrorListener inernalErrorCallback = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                finalErrorCallback.onError(e);
            }
        };

        //Fetch the conversations
        AuthenticatedJsonRequest request =
                new AuthenticatedJsonRequest(Request.Method.POST,
                        "https://school.example/api/conversa/recuperar-conversas/v1", requestJson,
                        new ConversationResponseListener(this, conversationsInShort, userInternalKey, user, finalListener,
                                finalErrorCallback),
                        inernalErrorCallback);
        // The tag is the endpoint path, and it is the same tag that onDestroy cancels.
        RequestManager.getInstance(context).addRequest(request, "/api/conversa/recuperar-conversas/v1");
    }


    public String getStoredConversations(User user) {
        String content = storage.getString(
                storage.scopedKey(TokenStorage.STORAGE_KEY_CONVERSATIONS_LOCAL, user),
                TokenStorage.SHARED_PREFERENCE_KEY_CONVERSATIONS_STRING);
        return content;
    }

    public void saveConversations(User user, String jsonString) {
        String key = storage.scopedKey(TokenStorage.STORAGE_KEY_CONVERSATIONS_LOCAL, user);
        String prefName = TokenStorage.SHARED_PREFERENCE_KEY_CONVERSATIONS_STRING;
        storage.putString(key, prefName, jsonString);
    }

    @Override
    public void onDestroy() {
        // Cancels every queued request tagged with the conversations path, which covers both fetch
        // methods.
        RequestManager.getInstance(context).cancelAll("/api/conversa/recuperar-conversas/v1");
    }

    @Override
    public void fetchConversations(final User user, Response.Listener<List<Conversation>> listener, final ErrorCallback errorCallback)  {
        //Get all conversations from local cache.
        JSONObject requestJson = null;
        // Reading the stored conversations sits inside the try, so a failure while building the
        // payload reaches errorCallback and returns before anything is queued.
        try {
            String localConversations = getStoredConversations(user);
            requestJson = RequestJsonBuilder.buildPayloadWithKey(user.getToken(), localConversations);
            Log.d(ConversationRepository.class.getName(), "Conversation request payload built");

        } catch (Exception e) {
            errorCallback.onError(e);
            return;
        }


        final String userInternalKey = user.getUserInternalKey();

        final Response.Listener<List<Conversation>> finalListener = listener;
        final ErrorCallback finalErrorCallback = errorCallback;
        // Error forwarding is the same as in sendConversationsRequest; here the success side is
        // ConversationFetchListener.
        final Response.ErrorListener inernalErrorCallback = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                finalErrorCallback.onError(e);
            }
        };

        //Fetch the conversations
        AuthenticatedJsonRequest request =
                new AuthenticatedJsonRequest(Request.Method.POST,
                        "https://school.example/api/conversa/recuperar-conversas/v1", requestJson,
                        new ConversationFetchListener(this,user, finalListener, finalErrorCallback, userInternalKey),
                        inernalErrorCallback);
        RequestManager.getInstance(context).addRequest(request, "/api/conversa/recuperar-conversas/v1");
    }

}
