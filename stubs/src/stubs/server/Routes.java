package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The route table of the stand-in server. A path may hold "{name}" parts, read back with
 * Request.pathParam(name). Paths match without regard to case (the app's paths mix cases).
 */
public final class Routes {

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = split(path);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Routes get(String path, Handler handler) {
        return add("GET", path, handler);
    }

    public Routes post(String path, Handler handler) {
        return add("POST", path, handler);
    }

    public Routes put(String path, Handler handler) {
        return add("PUT", path, handler);
    }

    public Routes delete(String path, Handler handler) {
        return add("DELETE", path, handler);
    }

    /** A route for any method. */
    public Routes any(String path, Handler handler) {
        return add("*", path, handler);
    }

    public synchronized Routes add(String method, String path, Handler handler) {
        routes.add(new Route(method.toUpperCase(Locale.ROOT), path, handler));
        return this;
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/");
    }

    /** The handler for the request, with its path parameters filled in; null when none. */
    synchronized Handler match(Request request) {
        String[] parts = split(request.path());
        for (Route route : routes) {
            if (!route.method.equals("*") && !route.method.equals(request.method())) {
                continue;
            }
            if (route.parts.length != parts.length) {
                continue;
            }
            Map<String, String> params = new LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String pattern = route.parts[i];
                if (pattern.startsWith("{") && pattern.endsWith("}")) {
                    params.put(pattern.substring(1, pattern.length() - 1), parts[i]);
                } else {
                    ok = pattern.equalsIgnoreCase(parts[i]);
                }
            }
            if (ok) {
                request.pathParams.putAll(params);
                return route.handler;
            }
        }
        return null;
    }
}
