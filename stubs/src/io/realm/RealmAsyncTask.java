package io.realm;

import java.util.concurrent.Future;

/** Stand-in for Realm's RealmAsyncTask (Realm's runtime has no JVM build). */
public class RealmAsyncTask {
    private final Future<?> future;

    RealmAsyncTask(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(false);
    }

    public boolean isCancelled() {
        return future.isCancelled();
    }
}
