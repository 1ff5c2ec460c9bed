package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in server's data, in memory: the core seed (stubs/data/seed.json: school contexts,
 * users with passwords, sessions, students, classes, menus, app settings), each area's own
 * data file and the files uploaded. Everything a route changes stays changed until the server
 * stops. Routes run one at a time with this object locked.
 */
public final class ServerState {

    private final JsonObject seed;
    private final Map<String, JsonObject> areaData = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final File dataDir;
    private final AtomicLong sequence = new AtomicLong(1000);
    private String host = "127.0.0.1";

    ServerState(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.seed = read("seed");
    }

    /** The folder of the data files: the system property stubs.data.dir, else stubs/data. */
    static File defaultDataDir() {
        String configured = System.getProperty("stubs.data.dir");
        if (configured != null) {
            return new File(configured);
        }
        File dir = new File(System.getProperty("user.dir"));
        while (dir != null) {
            File candidate = new File(dir, "stubs/data");
            if (new File(candidate, "seed.json").isFile()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/data");
    }

    private JsonObject read(String name) throws IOException {
        File file = new File(dataDir, name + ".json");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    void load(String name) throws IOException {
        if (name != null && !areaData.containsKey(name)) {
            areaData.put(name, read(name));
        }
    }

    void setHost(String host) {
        this.host = host;
    }

    /** "127.0.0.1:&lt;port&gt;": what the app stores as the server's base URL and API host. */
    public String host() {
        return host;
    }

    /** "http://127.0.0.1:&lt;port&gt;". */
    public String baseUrl() {
        return "http://" + host;
    }

    /** The core seed, as changed by the routes so far. */
    public JsonObject core() {
        return seed;
    }

    /** An area's data (its stubs/data/&lt;name&gt;.json, as changed by its routes so far). */
    public JsonObject data(String name) {
        JsonObject data = areaData.get(name);
        if (data == null) {
            throw new IllegalArgumentException("No data file loaded: " + name);
        }
        return data;
    }

    /**
     * Whether the state names the file: a text of the seed or of an area's data is its path
     * ("/imagens/x.png") or a URL that ends in it.
     */
    public boolean refersTo(String path) {
        if (names(seed, path)) {
            return true;
        }
        for (JsonObject data : areaData.values()) {
            if (names(data, path)) {
                return true;
            }
        }
        return false;
    }

    private static boolean names(JsonElement element, String path) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                if (names(field.getValue(), path)) {
                    return true;
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (names(item, path)) {
                    return true;
                }
            }
        } else if (element.isJsonPrimitive()) {
            return element.getAsString().endsWith(path);
        }
        return false;
    }

    /** The placeholder file of the extension ("png", "pdf", "mp4") in stubs/data/files; null when none. */
    public byte[] placeholder(String extension) throws IOException {
        File file = new File(dataDir, "files/placeholder." + extension.toLowerCase(Locale.ROOT));
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** Keeps an uploaded file's bytes at its path ("/imagens/x.jpeg"). */
    public void keepFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** The uploaded bytes kept at the path; null when none was uploaded there. */
    public byte[] file(String path) {
        return files.get(path);
    }

    /** A new number for ids and tokens, unique while the server runs. */
    public long nextId() {
        return sequence.incrementAndGet();
    }

    /** The array of the object (created empty when missing). */
    public static JsonArray array(JsonObject object, String name) {
        JsonElement element = object.get(name);
        if (element == null || !element.isJsonArray()) {
            JsonArray array = new JsonArray();
            object.add(name, array);
            return array;
        }
        return element.getAsJsonArray();
    }

    /** The first object of the array whose field has the value (compared as text), or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : array) {
            if (element.isJsonObject()) {
                JsonElement v = element.getAsJsonObject().get(field);
                if (v != null && !v.isJsonNull() && value.equalsIgnoreCase(v.getAsString())) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The text of a field, or null when absent or JSON null. */
    public static String text(JsonObject object, String field) {
        JsonElement v = object == null ? null : object.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    public static boolean flag(JsonObject object, String field) {
        JsonElement v = object == null ? null : object.get(field);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    // ---- core lookups used by every area ----

    public JsonObject userById(String id) {
        return find(array(seed, "users"), "id", id);
    }

    /** The session of the token (also expired ones), or null. */
    public JsonObject session(String token) {
        return find(array(seed, "sessions"), "token", token);
    }

    /** The signed-in user of a valid, unexpired token, or null. */
    public JsonObject userByToken(String token) {
        JsonObject session = session(token);
        if (session == null || flag(session, "expirado")) {
            return null;
        }
        return userById(text(session, "usuario"));
    }

    public JsonObject context(String id) {
        return find(array(seed, "contexts"), "id", id);
    }

    /** The school context of a user. */
    public JsonObject contextOf(JsonObject user) {
        return context(text(user, "contexto"));
    }

    /** Starts a session for the user: a new token, valid until logoff. */
    public String openSession(JsonObject user) {
        String token = "tok-" + text(user, "id") + "-" + nextId();
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("usuario", text(user, "id"));
        array(seed, "sessions").add(session);
        return token;
    }

    /** Ends the session of the token; false when there was none. */
    public boolean closeSession(String token) {
        JsonArray sessions = array(seed, "sessions");
        for (int i = 0; i < sessions.size(); i++) {
            if (token != null && token.equals(text(sessions.get(i).getAsJsonObject(), "token"))) {
                sessions.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Guards a route that needs a signed-in user: the user of the request's token, or throws
     * {@link Unauthorized} (answered with the API's token-expired status 999).
     */
    public JsonObject requireUser(Request request) {
        JsonObject user = userByToken(request.token());
        if (user == null) {
            throw new Unauthorized();
        }
        return user;
    }

    /** No valid session for the request's token. */
    public static final class Unauthorized extends RuntimeException {
        Unauthorized() {
            super("Sessão expirada. Entre novamente.");
        }
    }
}
