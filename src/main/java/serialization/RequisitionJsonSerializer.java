/*
 * Turns a support request into a JSON string, using a new Gson instance on each call.
 */
package serialization;

import com.google.gson.Gson;

import app.request.SupportRequest;

/**
 * Writes a support request as JSON for screen arguments. All fields are kept, the local ones too
 * (archived flag, unread flag, session key); a stored request is copied first.
 */
public final class RequisitionJsonSerializer {

    private RequisitionJsonSerializer() {
    }

    public static String serialize(SupportRequest request) {
        // When isManaged() is true, Gson writes the result of copy() instead of the request
        // itself. A null request throws NullPointerException here.
        SupportRequest plain = request.isManaged() ? request.copy() : request;
        return new Gson().toJson(plain);
    }
}
