package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * An answer of the stand-in server. The school's API answers errors with HTTP 200 and a JSON
 * body {"status": code, "mensagem": text}; success carries "status": "OK".
 */
public final class Reply {

    final int code;
    final String contentType;
    final byte[] body;

    private Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with the JSON; an object without "status" gets "status": "OK". */
    public static Reply ok(JsonElement json) {
        if (json.isJsonObject() && !json.getAsJsonObject().has("status")) {
            json.getAsJsonObject().addProperty("status", "OK");
        }
        return json(200, json);
    }

    /** 200 with {"status": "OK", "mensagem": message}. */
    public static Reply okMessage(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", "OK");
        json.addProperty("mensagem", message);
        return json(200, json);
    }

    /** 200 with {"status": status, "mensagem": message}: the API's error answer. */
    public static Reply error(String status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("mensagem", message);
        return json(200, json);
    }

    public static Reply json(int code, JsonElement json) {
        return new Reply(code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int code, String text) {
        return new Reply(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(int code, String contentType, byte[] body) {
        return new Reply(code, contentType, body);
    }

    public int code() {
        return code;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
