/*
 * Turns a canned-answers response into CommonAnswer objects: the status is checked first, then
 * Gson maps the "respostas" array.
 */
package app.parser;

import parsers.UserParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import answers.CommonAnswer;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import errors.ApiException;

/**
 * Reads a list of canned answers: {"status": ..., "respostas": [{"id", "titulo", "texto"}, ...]}.
 */
public final class CommonAnswerParser {

    private CommonAnswerParser() {
    }

    public static List<CommonAnswer> parse(JSONObject json) throws ApiException {
        UserParser.checkStatus(json, R.string.commom_error);
        JSONArray array = json.optJSONArray("respostas");
        // A missing array gives an empty, modifiable list, so callers never receive null from this
        // path.
        if (array == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(array.toString(), new TypeToken<List<CommonAnswer>>() { }.getType());
    }
}
