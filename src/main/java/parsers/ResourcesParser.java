/*
 * Maps JSON text onto LoginResponse and MenuItem with Gson. parse is strict: both Gson failures
 * and empty input become JSONException, so callers handle one checked type. parseAppInfo and
 * parseMenu are lenient. For saved copies that are missing or unreadable, they return a new
 * default object rather than null.
 */
package parsers;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import org.json.JSONException;

import login.LoginResponse;

/**
 * Reads the resources answer (LoginResponse's field names) and the screens' saved copies of it
 * and of a menu item.
 */
public final class ResourcesParser {

    private ResourcesParser() {
    }

    public static LoginResponse parse(String json) throws JSONException {
        try {
            LoginResponse response = new Gson().fromJson(json, LoginResponse.class);
            // Gson gives null for empty text, so that case is also turned into an error.
            if (response == null) {
                throw new JSONException("Empty resources");
            }
            return response;
        } catch (com.google.gson.JsonParseException e) {
            // Only the message of the Gson failure is carried into the JSONException.
            throw new JSONException(e.getMessage());
        }
    }

    /** A saved LoginResponse; an empty one when the text is blank or unreadable. */
    public static LoginResponse parseAppInfo(String json) {
        try {
            // Null text never reaches Gson and falls through to a new default object.
            LoginResponse response = json != null ? new Gson().fromJson(json, LoginResponse.class) : null;
            return response != null ? response : new LoginResponse();
        } catch (com.google.gson.JsonParseException e) {
            return new LoginResponse();
        }
    }

    /** A saved MenuItem; an empty one when the text is blank or unreadable. */
    public static MenuItem parseMenu(String json) {
        try {
            MenuItem item = json != null ? new Gson().fromJson(json, MenuItem.class) : null;
            return item != null ? item : new MenuItem();
        } catch (com.google.gson.JsonParseException e) {
            return new MenuItem();
        }
    }
}
