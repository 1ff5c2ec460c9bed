package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the stand-in server: method, path, query, headers and body (JSON when it is).
 */
public final class Request {

    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, List<String>> headers;
    private final byte[] bodyBytes;
    private final String body;
    final Map<String, String> pathParams = new HashMap<>();
    private JsonObject json;

    Request(String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] bodyBytes) {
        this.method = method.toUpperCase(Locale.ROOT);
        this.path = path;
        this.query = parseQuery(rawQuery);
        Map<String, List<String>> lower = new HashMap<>();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null) {
                lower.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
            }
        }
        this.headers = lower;
        this.bodyBytes = bodyBytes == null ? new byte[0] : bodyBytes;
        this.body = new String(this.bodyBytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                result.put(key, value);
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public String query(String name) {
        return query.get(name);
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** The first value of the header (any case), or null. */
    public String header(String name) {
        List<String> values = headers.get(name.toLowerCase(Locale.ROOT));
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The body as UTF-8 text. */
    public String body() {
        return body;
    }

    /** The body as sent (for binary uploads). */
    public byte[] bodyBytes() {
        return bodyBytes.clone();
    }

    /** The body as a JSON object; an empty object when the body is blank or not an object. */
    public synchronized JsonObject json() {
        if (json == null) {
            JsonObject parsed = new JsonObject();
            try {
                JsonElement element = JsonParser.parseString(body);
                if (element != null && element.isJsonObject()) {
                    parsed = element.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: an empty object
            }
            json = parsed;
        }
        return json;
    }

    /** A string field of the JSON body, or null when absent or JSON null. */
    public String field(String name) {
        JsonElement value = json().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * The session token: the "token" or "X-Authorization" header, else the body's "token", else
     * the query's "token".
     */
    public String token() {
        String token = header("token");
        if (token == null || token.isEmpty()) {
            token = header("X-Authorization");
        }
        if (token == null || token.isEmpty()) {
            token = field("token");
        }
        if (token == null || token.isEmpty()) {
            token = query("token");
        }
        return token == null || token.isEmpty() ? null : token;
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.isEmpty() ? "" : " " + body);
    }
}
