package stubs.server;

/**
 * One area's routes on the stand-in school server. An area writes
 * {@code stubs/src/stubs/server/<Area>Routes.java} implementing this, puts its seed data in
 * {@code stubs/data/<area>.json} (returned by {@link #dataFile()}), and adds one line to
 * {@link SchoolServer#MODULES}.
 */
public interface RouteModule {

    /**
     * Name of the module's data file in stubs/data without ".json" (read into
     * {@link ServerState#data(String)} at start), or null when it has none.
     */
    String dataFile();

    /** Registers the module's routes; handlers compute answers from the state and the request. */
    void register(Routes routes, ServerState state);
}
