/*
 * Unlike JsonConverter, a plain Gson is made per call, so every non-transient field of
 * CommonAnswer is written, not only @Expose ones.
 */
package json;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import answers.CommonAnswer;

/**
 * Writes canned answers as the JSON that app.parser.CommonAnswerParser reads back:
 * {"respostas": [{"id", "titulo", "texto"}, ...]}.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static JSONObject toJson(List<CommonAnswer> answers) throws JSONException {
        JSONObject json = new JSONObject();
        // A null list makes Gson write "null", which JSONArray rejects with a JSONException.
        json.put("respostas", new org.json.JSONArray(new Gson().toJson(answers)));
        return json;
    }
}
