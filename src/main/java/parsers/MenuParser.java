/*
 * Parses a submenu answer into MenuItem objects. The status is checked first, so an error status
 * throws ApiException; then Gson maps the "menus" array into a list.
 */
package parsers;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import errors.ApiException;

/**
 * Reads a submenu answer: {"status", "mensagem", "menus": [MenuItem JSON, ...]}.
 */
public final class MenuParser {

    private MenuParser() {
    }

    public static List<MenuItem> parseMenuItems(JSONObject json) throws JSONException, ApiException {
        UserParser.checkStatus(json, R.string.commom_error);
        JSONArray menus = json.optJSONArray("menus");
        // A missing or non-array "menus" gives an empty list instead of an error.
        if (menus == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds MenuItem
        // elements.
        List<MenuItem> items = new Gson().fromJson(menus.toString(), new TypeToken<List<MenuItem>>() {
        }.getType());
        return items != null ? items : new ArrayList<MenuItem>();
    }
}
