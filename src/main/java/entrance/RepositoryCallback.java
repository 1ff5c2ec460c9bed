/*
 * The additionalArgs Bundle may be null, as EntranceRepository passes it.
 */
package entrance;

import android.os.Bundle;

/**
 * Result of a local repository computation, with optional extra arguments.
 */
public interface RepositoryCallback<T> {

    void onSuccess(T result, Bundle additionalArgs);
}
