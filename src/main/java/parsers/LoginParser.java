/*
 * Maps JSON onto the login screen's models with Gson, and reads the text of the password-recovery
 * answer. parseUser and parsePermissions map fields straight onto User and LoginPermissions.
 * parseNewPasswordResponse first lets UserParser.checkStatus throw an ApiException for an error
 * status, and reads the message only after that check passes.
 */
package parsers;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import errors.ApiException;

/**
 * Reads the stored user and the sign-in options, and the password-recovery answer.
 */
public final class LoginParser {

    private LoginParser() {
    }

    /** A user from its JSON (the server's field names, as User declares them). */
    public static User parseUser(JSONObject json) {
        // The object is turned back into text so Gson can map it; nothing here catches a Gson
        // failure.
        return new Gson().fromJson(json.toString(), User.class);
    }

    /** The server's text telling where the new password was sent. */
    public static String parseNewPasswordResponse(JSONObject json) throws JSONException, ApiException {
        UserParser.checkStatus(json, br.com.zalbenia.escolaemmovimento.beityaacov.R.string.commom_error);
        // A missing message gives an empty string, never null.
        return json.optString("mensagem", "");
    }

    /** The sign-in options from their stored JSON; null when it cannot be read. */
    public static LoginPermissions parsePermissions(String json) {
        try {
            return new Gson().fromJson(json, LoginPermissions.class);
        } catch (JsonParseException e) {
            // Unreadable text gives null, so callers must check for it.
            return null;
        }
    }
}
