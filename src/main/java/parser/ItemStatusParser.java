/*
 * Pulls the user's answer code from an answer-status reply after the shared status check.
 */
package parser;

import parsers.UserParser;
import org.json.JSONException;
import org.json.JSONObject;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import errors.ApiException;

/**
 * Reads the answer status calls' replies.
 */
public final class ItemStatusParser {

    private ItemStatusParser() {
    }

    /** The answer code the user gave ("S", "N", "T", "EC"), or null when none. */
    public static String parseStatus(JSONObject json) throws JSONException, ApiException {
        UserParser.checkStatus(json, R.string.commom_error);
        // A missing key and an explicit JSON null both give null, since isNull covers both cases.
        return json.isNull("resposta") ? null : json.optString("resposta", null);
    }
}
