/*
 * Callback that pairs the server's answer to a sent position with its request.
 */
package callbacks;

/**
 * Receives the server's answer to a sent position, together with the request that was sent.
 */
public interface GpsResultListener<Q, R> {

    void onGpsResult(Q request, R result);
}
