/*
 * Non-instantiable holder of the nested LoadCallback, which receives a load's result.
 */
package loading;

/**
 * Callback types for background loads.
 */
public final class DataLoader {

    private DataLoader() {
    }

    public interface LoadCallback<T> {
        void onLoadFinished(T result);
    }
}
