package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Stand-in for Realm (its runtime has no JVM build). An in-memory object store with the members
 * the app calls: it really stores, queries, sorts and deletes objects of classes that extend
 * {@link RealmObject}, keyed by their {@code @PrimaryKey} field when they have one. Data lives for
 * the life of the process; instances opened with the same configuration name, after init with the
 * same app files folder, share it (a new app data folder, as each Robolectric test has, starts
 * empty). Writes need a write transaction, as in Realm; stored ("managed") objects are the stored
 * instances. Listeners are called on the looper of the thread that registered them, after each
 * commit.
 */
public class Realm {

    private static RealmConfiguration defaultConfiguration;
    /** The app's files folder given to init: a store belongs to it, as a Realm file would. */
    private static String filesDir = "";

    final RealmStore store;
    /** The thread in a write transaction on this instance (writes of other threads wait for it). */
    private volatile Thread transactionThread;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.store = RealmStore.get(storeKey(configuration));
    }

    public static synchronized void init(Context context) {
        // A null context is ignored here; Realm.init throws IllegalArgumentException for it.
        if (context != null && context.getFilesDir() != null) {
            filesDir = context.getFilesDir().getAbsolutePath();
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // A new instance on every call, each closed on its own; Realm hands back one
        // reference-counted instance per thread.
        return new Realm(configuration);
    }

    private static synchronized String storeKey(RealmConfiguration configuration) {
        return filesDir + "/" + configuration.name;
    }

    // ---- reading ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, RealmQuery.tableOf(store, clazz));
    }

    // ---- transactions ----

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    /** Runs the transaction with the store's write lock held; listeners hear of it afterwards. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        transactionThread = Thread.currentThread();
        try {
            transaction.execute(this);
        } finally {
            endTransaction();
        }
    }

    /** Ends the transaction. Writes already made stay: this stand-in cannot roll them back. */
    private void endTransaction() {
        if (inTransaction()) {
            transactionThread = null;
            store.writeLock.unlock();
            store.notifyChanged();
        }
    }

    private boolean inTransaction() {
        return transactionThread == Thread.currentThread();
    }

    // ---- writing ----

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return store.copyIn(object, true, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            result.add(store.copyIn(object, true, done));
        }
        return result;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.removeAll(clazz);
    }

    // ---- lifecycle ----

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        endTransaction();
        closed = true;
    }

    /**
     * Only closing is checked here; Realm also throws when an instance is used from a thread other
     * than the one that opened it.
     */
    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
