package io.realm;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for Realm (its runtime has no JVM build, so the app cannot use the real database
 * here). An in-memory object store with the members the app calls: it really stores, queries,
 * sorts and deletes objects of classes that extend {@link RealmObject}, keyed by their
 * {@code @PrimaryKey} field when they have one. Data lives for the life of the process; instances
 * opened with the same configuration name, after init with the same app files folder, share it
 * (a new app data folder, as each Robolectric test has, starts empty). Writes need a write transaction, as in Realm;
 * stored ("managed") objects are the stored instances, copyFromRealm gives detached copies.
 * Listeners are called on the looper of the thread that registered them, after each commit.
 */
public class Realm {

    private static RealmConfiguration defaultConfiguration;
    /** The app's files folder given to init: a store belongs to it, as a Realm file would. */
    private static String filesDir = "";
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor();

    private final RealmConfiguration configuration;
    final RealmStore store;
    final Looper looper;
    /** The thread in a write transaction on this instance (writes of other threads wait for it). */
    private volatile Thread transactionThread;
    private boolean closed;
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.get(storeKey(configuration));
        this.looper = Looper.myLooper();
    }

    public static synchronized void init(Context context) {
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

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    private static synchronized String storeKey(RealmConfiguration configuration) {
        return filesDir + "/" + configuration.getRealmFileName();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getRealmFileName();
    }

    public long getVersion() {
        return configuration.getSchemaVersion();
    }

    // ---- reading ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, RealmQuery.tableOf(store, clazz));
    }

    public boolean isEmpty() {
        return store.isEmpty();
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return RealmStore.copyOut(object, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            result.add(RealmStore.copyOut(object, done));
        }
        return result;
    }

    // ---- transactions ----

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        transactionThread = Thread.currentThread();
    }

    public void commitTransaction() {
        checkInTransaction();
        transactionThread = null;
        store.writeLock.unlock();
        store.notifyChanged();
    }

    /** Ends the transaction. Writes already made stay: this stand-in cannot roll them back. */
    public void cancelTransaction() {
        checkInTransaction();
        transactionThread = null;
        store.writeLock.unlock();
        store.notifyChanged();
    }

    public boolean isInTransaction() {
        return transactionThread == Thread.currentThread();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs the transaction on a background thread with its own Realm; the callbacks run on this
     * thread's looper (at once, on the background thread, when this thread has none).
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkOpen();
        final Looper callerLooper = Looper.myLooper();
        Future<?> future = ASYNC.submit(new Runnable() {
            @Override
            public void run() {
                Realm background = Realm.getInstance(configuration);
                Throwable failure = null;
                try {
                    background.executeTransaction(transaction);
                } catch (Throwable e) {
                    failure = e;
                } finally {
                    background.close();
                }
                final Throwable error = failure;
                if (error == null && onSuccess != null) {
                    RealmStore.post(callerLooper, new Runnable() {
                        @Override
                        public void run() {
                            onSuccess.onSuccess();
                        }
                    });
                } else if (error != null && onError != null) {
                    RealmStore.post(callerLooper, new Runnable() {
                        @Override
                        public void run() {
                            onError.onError(error);
                        }
                    });
                }
            }
        });
        return new RealmAsyncTask(future);
    }

    // ---- writing ----

    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        return store.copyIn(object, false, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            result.add(store.copyIn(object, false, done));
        }
        return result;
    }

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

    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    public void insert(java.util.Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copyToRealm(object);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(java.util.Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copyToRealmOrUpdate(object);
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        return store.createObject(clazz, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        return store.createObject(clazz, primaryKeyValue);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.removeAll(clazz);
    }

    public void deleteAll() {
        checkInTransaction();
        store.clear();
    }

    // ---- listeners and lifecycle ----

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        if (listeners.isEmpty()) {
            store.observe(this);
        }
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    void notifyListeners() {
        if (closed) {
            return;
        }
        for (RealmChangeListener<Realm> listener : listeners) {
            listener.onChange(this);
        }
    }

    /** Nothing to refresh: every instance reads the shared store directly. */
    public void refresh() {
        checkOpen();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (isInTransaction()) {
            cancelTransaction();
        }
        listeners.clear();
        closed = true;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
