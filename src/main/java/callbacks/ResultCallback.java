/*
 * Callback for an asynchronous call: one result on success, or the failure.
 */
package callbacks;

/**
 * Receives the outcome of an asynchronous call: its result, or the failure.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(Exception error);
}
