package stubs.server;

/**
 * Stand-in school server: answers one request of a route. Runs with the server state locked, so it
 * may read and change the state freely.
 */
public interface Handler {
    Reply handle(Request request) throws Exception;
}
