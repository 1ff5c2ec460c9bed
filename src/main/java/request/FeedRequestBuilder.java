/*
 * Builds the token-based JSON bodies for reading and saving the user's answer to a feed entry; the
 * update body is the status body with the answer added.
 */
package request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bodies of the feed entries' answer calls.
 */
public final class FeedRequestBuilder {

    private FeedRequestBuilder() {
    }

    /** Asks for the user's answer to the entry. */
    public static JSONObject buildFeedStatus(String token, Integer entryId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", token);
        json.put("idMensagem", entryId);
        return json;
    }

    /** Saves the user's answer (an answer code) to the entry. */
    public static JSONObject buildFeedStatusUpdate(String token, Integer entryId, String answer) throws JSONException {
        // Starting from the status body keeps "token" and "idMensagem" identical in both calls.
        JSONObject json = buildFeedStatus(token, entryId);
        json.put("resposta", answer);
        return json;
    }
}
