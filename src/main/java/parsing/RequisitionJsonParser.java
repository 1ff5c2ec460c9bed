/*
 * Rebuilds a SupportRequest from its JSON text with Gson. Malformed text throws Gson's unchecked
 * exception, and empty text gives null.
 */
package parsing;

import com.google.gson.Gson;

import app.request.SupportRequest;

/**
 * Reads back a support request written by RequisitionJsonSerializer (into screen arguments).
 */
public final class RequisitionJsonParser {

    private RequisitionJsonParser() {
    }

    public static SupportRequest parse(String json) {
        return new Gson().fromJson(json, SupportRequest.class);
    }
}
