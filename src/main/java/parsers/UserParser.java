/*
 * Helpers for reading account-call answers. checkStatus is the gate that the parse methods here
 * and in the sibling parsers call first. It throws ApiException for an error status, carrying the
 * server's message and a string resource id. Once it passes, each parse method returns the
 * confirmation text or the status.
 */
package parsers;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiResponse;
import errors.ApiException;

/**
 * Reads account-call answers: {"status", "mensagem", ...}. An error status becomes an
 * ApiException with the server's message.
 */
public final class UserParser {

    private UserParser() {
    }

    /** The string at the key; null when it is absent or JSON null. */
    public static String getString(JSONObject json, String key) throws JSONException {
        // The isNull check makes a JSON null read as null, the same as a missing key; a null
        // object also gives null.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.getString(key);
    }

    public static String getStringField(JSONObject json, String key) throws JSONException {
        // Delegates to getString, with the same null rules.
        return getString(json, key);
    }

    /** Whether the answer carries no error status. */
    public static boolean isValid(JSONObject json) throws JSONException {
        // A null answer is invalid; a missing status passes null to isErrorStatus, which decides.
        return json != null && !ApiResponse.isErrorStatus(getString(json, "status"));
    }

    /** Throws the answer's error, if it has one. */
    public static void checkStatus(JSONObject json, int defaultMessage) throws ApiException {
        // Checking isNull first turns a JSON null status into Java null, rather than leaving it to
        // optString.
        String status = json.isNull("status") ? null : json.optString("status", null);
        if (ApiResponse.isErrorStatus(status)) {
            // The server's message may be null here; defaultMessage is the resource id handed
            // along with it.
            throw new ApiException(status, json.isNull("mensagem") ? null : json.optString("mensagem", null), defaultMessage);
        }
    }

    /** The server's confirmation text. */
    public static String parseChangePasswordResponse(JSONObject json) throws JSONException, ApiException {
        checkStatus(json, R.string.commom_error);
        return json.optString("mensagem", "");
    }

    /** The server's confirmation text. */
    public static String parseAddUserResponse(JSONObject json) throws JSONException, ApiException {
        checkStatus(json, R.string.add_user_error_message);
        return json.optString("mensagem", "");
    }

    /** The status of the answer the server recorded. */
    public static String parseAnswer(JSONObject json) throws JSONException, ApiException {
        checkStatus(json, R.string.commom_error);
        // Returns the status that passed checkStatus, or null when the answer has none.
        return getString(json, "status");
    }
}
