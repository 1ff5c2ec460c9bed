/*
 * Completion signal of a storage call: success without a value, or the failure.
 */
package storage;

/**
 * Completion of a local storage operation (save, delete, selection change).
 */
public interface Callback {
    void onSuccess();

    void onError(Throwable error);
}
