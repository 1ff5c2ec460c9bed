package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the school's server: a small HTTP server
 * on 127.0.0.1 (JDK com.sun.net.httpserver) whose answers are computed from its in-memory state,
 * seeded from stubs/data/seed.json and each area's stubs/data/&lt;area&gt;.json.
 *
 * <p>Adding an area's routes: write {@code stubs/src/stubs/server/<Area>Routes.java} implementing
 * {@link RouteModule} (register handlers on {@link Routes}; read and change {@link ServerState};
 * answer with {@link Reply}), put its seed in {@code stubs/data/<area>.json}, and add one line
 * {@code new <Area>Routes(),} to {@link #MODULES} below. A handler that needs a signed-in user
 * calls {@code state.requireUser(request)}, which answers the API's status 999 when the token is
 * unknown or expired.
 *
 * <p>Pointing the app at it: the app's pre-login server is the preference "baseUrl" in the
 * SharedPreferences file "br.com.zalbenia.escolaemmovimento.beityaacov" (the value
 * {@link #baseUrl()}, "http://127.0.0.1:&lt;port&gt;"); after sign-in every call follows the
 * user's urlBase/protocolo/urlApi, which this server answers with its own address.
 *
 * <p>Run alone: {@code java stubs.server.SchoolServer [port]} (0 or nothing = any free port).
 */
public final class SchoolServer {

    /** The route modules, one per area (stateless: the state lives in ServerState). One line each. */
    static final List<RouteModule> MODULES = Arrays.<RouteModule>asList(
            new AppAndAccountRoutes(),
            new AccessRoutes(),
            new ProfilePhotoRoutes(),
            new MessagesAndDocumentsRoutes(),
            new ArrivalRoutes(),
            new FeedRoutes(),
            new CalendarAndSupportRoutes()
    );

    /** One served request, as the tests read them back. */
    public static final class Exchange {
        public final Request request;
        public final int code;
        public final String response;

        Exchange(Request request, int code, String response) {
            this.request = request;
            this.code = code;
            this.response = response;
        }

        @Override
        public String toString() {
            return request + " -> " + code + " " + response;
        }
    }

    private final int requestedPort;
    private final File dataDir;
    private final Routes routes = new Routes();
    private final List<Exchange> exchanges = Collections.synchronizedList(new ArrayList<Exchange>());
    private ServerState state;
    private HttpServer server;

    /** @param port the port to listen on; 0 = any free port */
    public SchoolServer(int port) {
        this(port, ServerState.defaultDataDir());
    }

    public SchoolServer(int port, File dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
    }

    /** Loads the data files, registers every module and starts listening; returns the port. */
    public synchronized int start() throws IOException {
        state = new ServerState(dataDir);
        for (RouteModule module : MODULES) {
            state.load(module.dataFile());
            module.register(routes, state);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        state.setHost("127.0.0.1:" + server.getAddress().getPort());
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;", the value of the app's "baseUrl" preference. */
    public String baseUrl() {
        return state.baseUrl();
    }

    public ServerState state() {
        return state;
    }

    /** Every request served so far, in order. */
    public List<Exchange> exchanges() {
        synchronized (exchanges) {
            return new ArrayList<>(exchanges);
        }
    }

    /** The requests served so far to the path (any case). */
    public List<Exchange> exchangesTo(String path) {
        List<Exchange> result = new ArrayList<>();
        for (Exchange exchange : exchanges()) {
            if (exchange.request.path().equalsIgnoreCase(path)) {
                result.add(exchange);
            }
        }
        return result;
    }

    private void serve(HttpExchange http) throws IOException {
        Request request = new Request(http.getRequestMethod(), http.getRequestURI().getPath(),
                http.getRequestURI().getRawQuery(), http.getRequestHeaders(), readBytes(http.getRequestBody()));
        Reply reply = dispatch(request);
        exchanges.add(new Exchange(request, reply.code, reply.contentType.startsWith("image") ? "<image>" : reply.bodyText()));
        http.getResponseHeaders().set("Content-Type", reply.contentType);
        http.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Runs the matching handler with the state locked; the API's own error answers otherwise. */
    Reply dispatch(Request request) {
        Handler handler = routes.match(request);
        if (handler == null) {
            return Reply.error("404", "Recurso não encontrado: " + request.method() + " " + request.path());
        }
        synchronized (state) {
            try {
                return handler.handle(request);
            } catch (ServerState.Unauthorized e) {
                return Reply.error("999", e.getMessage());
            } catch (Exception e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                return Reply.text(500, trace.toString());
            }
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        SchoolServer server = new SchoolServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("School stand-in server at " + server.baseUrl());
    }
}
