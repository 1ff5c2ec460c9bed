/*
 * Sends message fetch and send calls as authenticated Volley POSTs and stores the returned list
 * before handing it over. fetchMessages and sendMessage build the JSON body and both go through
 * requestMessages. That method parses the reply, saves the messages into the MessageStore under
 * the user's internal key, and only then calls the listener. Each request is tagged with its API
 * path, and onDestroy cancels both tags.
 */
package app.data.remote;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import builders.MessageJsonBuilder;
import callbacks.ErrorCallback;
import chat.Message;
import errors.ApiException;
import messaging.MessageRequest;
import parsers.MessageParser;
import services.MessageService;
import storage.Callback;
import storage.MessageStore;

public class MessageRepository extends BaseRepository implements MessageService {

    private MessageStore<Message> store;
    private Context context;

    public MessageRepository(Context context, MessageStore<Message> store) {
        this.context = context;
        this.store = store;
    }

    /**
     * Success reaches callback only after store.saveAll reports success, so the caller receives
     * messages that are already stored. A store failure, a JSONException, ParseException or
     * ApiException from parsing, and a Volley error all end in errorCallback. The path is also the
     * queue tag used for cancelling.
     */
    private void requestMessages(JSONObject request, String url, final String userId, final Response.Listener<List<Message>> callback, final ErrorCallback errorCallback) {

        AuthenticatedJsonRequest jsonRequest = new AuthenticatedJsonRequest(Request.Method.POST, "https://school-portal.example" + url, request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    final List<Message> messages = MessageParser.parseMessages(response);

                    store.saveAll(messages, userId, new Callback() {
                        @Override
                        public void onSuccess() {
                            callback.onResponse(messages);
                        }

                        @Override
                        public void onError(Throwable error) {
                            errorCallback.onError(new Exception(error));
                        }
                    });
                } catch (JSONException|ParseException|ApiException e) {
                    errorCallback.onError(e);
                }
            }
        }, new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError result) {
                        errorCallback.onError(result);
                    }
                }
        );

        RequestManager.getInstance(context).addRequest(jsonRequest, url);
    }

    @Override
    public void fetchMessages(MessageRequest request, Response.Listener<List<Message>> callback, ErrorCallback errorListener) {
        JSONObject json;
        try {
            json = MessageJsonBuilder.buildFetchJson(request);
            // The broad catch also takes failures while reading the user's internal key and
            // reports them the same way as JSON building errors.
            requestMessages(json, "/api/conversa/recuperar-mensagens/v1", request.getUser().getUserInternalKey(), callback, errorListener);
        } catch (Exception e) {
            errorListener.onError(e);
        }

    }

    @Override
    public void onDestroy() {
        // Cancels by the same path tags that requestMessages passes to addRequest.
        RequestManager.getInstance(context).cancelAll("/api/conversa/recuperar-mensagens/v1");
        RequestManager.getInstance(context).cancelAll("/api/conversa/enviar-mensagem/v1");
    }

    @Override
    public void sendMessage(MessageRequest request, Response.Listener<List<Message>> callback, ErrorCallback errorListener) {
        JSONObject json;
        try {
            json = MessageJsonBuilder.buildSendJson(request);
            requestMessages(json, "/api/conversa/enviar-mensagem/v1", request.getUser().getUserInternalKey(), callback, errorListener);
        } catch (JSONException e) {
            errorListener.onError(e);
        }
    }

}
