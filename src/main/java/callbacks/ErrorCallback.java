/*
 * Callback for an asynchronous call that reports only a failure.
 */
package callbacks;

/**
 * Receives the failure of an asynchronous call.
 */
public interface ErrorCallback {
    void onError(Exception error);
}
