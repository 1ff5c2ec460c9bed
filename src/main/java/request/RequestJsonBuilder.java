/*
 * Builds the org.json request bodies that carry the session token: fromToken makes the bare body,
 * and the other two methods start from it and add to it.
 */
package request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Request bodies that carry the session token.
 */
public final class RequestJsonBuilder {

    private RequestJsonBuilder() {
    }

    /** {"token": token} */
    public static JSONObject fromToken(String token) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", token);
        return json;
    }

    /**
     * Gives the same body as fromToken under a second name.
     */
    public static JSONObject buildTokenPayload(String token) throws JSONException {
        return fromToken(token);
    }

    /**
     * {"token": token, "conversas": the stored conversations}: the stored JSON goes in as JSON
     * (array or object); blank sends no "conversas".
     */
    public static JSONObject buildPayloadWithKey(String token, String storedJson) throws JSONException {
        JSONObject json = fromToken(token);
        if (storedJson != null && !storedJson.trim().isEmpty()) {
            // nextValue parses only the first JSON value in the text, and malformed text throws
            // JSONException to the caller. A plain string, number or boolean fails the check below
            // and is dropped, so for the stored text "42" the body holds only the token.
            Object value = new JSONTokener(storedJson).nextValue();
            if (value instanceof JSONArray || value instanceof JSONObject) {
                json.put("conversas", value);
            }
        }
        return json;
    }
}
