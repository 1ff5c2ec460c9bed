/*
 * Serialises with one shared Gson, which is thread-safe, so only @Expose fields are written.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Turns model lists into JSON using their Gson (@Expose/@SerializedName) field names.
 */
public final class JsonConverter {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private JsonConverter() {
    }

    /**
     * Wraps the list as {"students": [...]}, one object per item.
     */
    public static JSONObject toJson(List<?> items) throws JSONException {
        JSONObject json = new JSONObject();
        // Gson writes a list as a JSON array string, which is parsed back here; an empty list
        // gives {"students": []}.
        json.put("students", new JSONArray(GSON.toJson(items)));
        return json;
    }
}
