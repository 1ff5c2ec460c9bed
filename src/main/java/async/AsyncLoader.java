/*
 * Holds only the LoadCallback interface. Its default onResponse forwards each Volley response to
 * onSuccess, so implementers write only onSuccess.
 */
package async;

import com.android.volley.Response;

/**
 * Loads data in the background and hands the result back.
 */
public final class AsyncLoader {

    private AsyncLoader() {
    }

    /**
     * Receives a loaded result. It is also a Volley response listener, so it can be handed
     * straight to the repositories' requests.
     */
    public interface LoadCallback<T> extends Response.Listener<T> {
        void onSuccess(T data);

        @Override
        default void onResponse(T response) {
            onSuccess(response);
        }
    }
}
