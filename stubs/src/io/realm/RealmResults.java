package io.realm;

import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Realm's RealmResults (Realm's runtime has no JVM build): the live result of a
 * query. It is evaluated again whenever the store has changed since the last read, so it always
 * shows the current content; change listeners are told after each commit that changed it.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmQuery<E> query;
    final Looper looper;
    private List<E> snapshot;
    private long snapshotVersion = -1;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();

    RealmResults(Realm realm, Class<E> clazz, RealmQuery<E> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
        this.looper = Looper.myLooper();
    }

    private synchronized List<E> current() {
        long version = realm.store.version();
        if (snapshot == null || version != snapshotVersion) {
            snapshot = query.run();
            snapshotVersion = version;
        }
        return snapshot;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    @Override
    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, new Callable<List<E>>() {
            @Override
            public List<E> call() {
                return new ArrayList<>(current());
            }
        });
    }

    private void checkWrite() {
        realm.checkInTransaction();
    }

    public boolean deleteAllFromRealm() {
        checkWrite();
        List<E> all = new ArrayList<>(current());
        for (E object : all) {
            realm.store.remove(object);
        }
        return !all.isEmpty();
    }

    /**
     * Realm throws IllegalStateException when a listener is added on a thread without a Looper;
     * here the listener is accepted, and RealmStore.post() later calls it.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listeners.isEmpty()) {
            realm.store.observe(this);
        }
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    /**
     * Whether listeners should hear of the last commit: any commit counts, since objects changed
     * in place change what the result shows without changing which objects it holds.
     */
    boolean hasChanged() {
        return !listeners.isEmpty();
    }

    void notifyListeners() {
        if (realm.isClosed()) {
            return;
        }
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
