/*
 * Stores a batch of items under a user key and reports completion through Callback.
 */
package storage;

import java.util.List;

/**
 * A local store that keeps what a server call returned, per signed-in user.
 */
public interface MessageStore<T> {

    void saveAll(List<T> items, String userKey, Callback callback);
}
