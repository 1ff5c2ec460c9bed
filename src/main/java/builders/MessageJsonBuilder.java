/*
 * Builds the JSON bodies for fetching and sending chat messages. Both start from base, which adds
 * the token and the conversation id.
 */
package builders;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import messaging.MessageRequest;

/**
 * Request bodies of the chat calls. Each carries the user's "token", which RequestManager reads to
 * authorise the call.
 */
public final class MessageJsonBuilder {

    private MessageJsonBuilder() {
    }

    /** recuperar-mensagens: the conversation, the page kind (offset) and the reference message. */
    public static JSONObject buildFetchJson(MessageRequest request) throws JSONException {
        JSONObject json = base(request);
        // A null offset is sent as 0.
        json.put("offset", request.getOffset() != null ? request.getOffset() : 0);
        // TextUtils.isEmpty is also true for null, so a missing reference id means no idMensagem
        // key.
        if (!TextUtils.isEmpty(request.getMessageId())) {
            json.put("idMensagem", request.getMessageId());
        }
        return json;
    }

    /** enviar-mensagem: the conversation and the typed text. */
    public static JSONObject buildSendJson(MessageRequest request) throws JSONException {
        JSONObject json = base(request);
        json.put("mensagem", request.getMessage());
        return json;
    }

    private static JSONObject base(MessageRequest request) throws JSONException {
        JSONObject json = new JSONObject();
        // With no user the token is null. org.json's put with a null value removes the key, so the
        // body then has no token at all.
        json.put("token", request.getUser() != null ? request.getUser().getToken() : null);
        json.put("idConversa", request.getConversationId());
        return json;
    }
}
