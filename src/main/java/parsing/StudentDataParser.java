/*
 * Turns the receivers screen's JSON back into a ReceiverSelection with Gson. Empty, unreadable or
 * receiver-less input falls back to a new empty selection, so callers never get null.
 */
package parsing;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.receiver.ReceiverSelection;

/**
 * Reads the receivers chosen on the receivers screen from their JSON ({"destinatarios": [...]}).
 * Empty or unreadable text gives an empty selection.
 */
public final class StudentDataParser {

    private StudentDataParser() {
    }

    public static ReceiverSelection parse(String json) {
        // TextUtils.isEmpty covers both null and "" before Gson is called.
        if (TextUtils.isEmpty(json)) {
            return new ReceiverSelection();
        }
        try {
            ReceiverSelection selection = new Gson().fromJson(json, ReceiverSelection.class);
            return selection != null && selection.getReceivers() != null ? selection : new ReceiverSelection();
        } catch (JsonParseException e) {
            return new ReceiverSelection();
        }
    }
}
