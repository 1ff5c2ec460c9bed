/*
 * Callback whose success hands back both the result and its originating request.
 */
package callbacks;

/**
 * Like ResultCallback, but the success also carries the request that produced the result.
 */
public interface ResultWithRequestCallback<T, Q> {
    void onSuccess(T result, Q request);

    void onError(Exception error);
}
