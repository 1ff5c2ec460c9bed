package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

/**
 * Part of the in-memory Realm stand-in (Realm's runtime has no JVM build): the objects of one
 * configuration, per class, in insertion order. Shared by every Realm instance opened with that
 * configuration's name; lost when the process ends.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final String name;
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private final Map<Object, Boolean> members = new IdentityHashMap<>();
    private final List<WeakReference<RealmResults<?>>> observedResults = new ArrayList<>();
    private long version;

    private RealmStore(String name) {
        this.name = name;
    }

    static synchronized RealmStore get(String name) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore(name);
            STORES.put(name, store);
        }
        return store;
    }

    synchronized long version() {
        return version;
    }

    /** A snapshot of the stored objects of the class (and of its subclasses). */
    synchronized <E> List<E> all(Class<E> type) {
        List<E> result = new ArrayList<>();
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            if (type.isAssignableFrom(entry.getKey())) {
                for (Object object : entry.getValue()) {
                    result.add(type.cast(object));
                }
            }
        }
        return result;
    }

    // ---- writes (callers hold a write transaction) ----

    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E object, boolean update, IdentityHashMap<Object, Object> done) {
        if (object == null) {
            return null;
        }
        if (members.containsKey(object)) {
            return object;
        }
        Object already = done.get(object);
        if (already != null) {
            return (E) already;
        }
        Class<?> type = object.getClass();
        Field pk = primaryKey(type);
        Object existing = null;
        // With no @PrimaryKey field the object is inserted as a new one even when update is true,
        // whereas Realm's copyToRealmOrUpdate() throws IllegalArgumentException for such a class.
        if (pk != null) {
            Object key = read(pk, object);
            existing = findByKey(type, pk, key);
            if (existing != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key);
            }
        }
        Object target = existing != null ? existing : newInstance(type);
        done.put(object, target);
        for (Field field : fields(type)) {
            // Values are written without checks, so null lands in a @Required field with no error,
            // whereas Realm throws IllegalArgumentException for that.
            write(field, target, copyValue(read(field, object), update, done));
        }
        if (existing == null) {
            table(type).add(target);
            members.put(target, Boolean.TRUE);
            if (target instanceof RealmObject) {
                ((RealmObject) target).store = this;
            }
        }
        version++;
        return (E) target;
    }

    private Object copyValue(Object value, boolean update, IdentityHashMap<Object, Object> done) {
        if (value instanceof RealmModel) {
            return copyIn(value, update, done);
        }
        return value;
    }

    synchronized void remove(Object object) {
        if (members.remove(object) != null) {
            List<Object> table = tables.get(object.getClass());
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        break;
                    }
                }
            }
            if (object instanceof RealmObject) {
                ((RealmObject) object).store = null;
            }
            version++;
        }
    }

    synchronized void removeAll(Class<?> type) {
        for (Object object : all(type)) {
            remove(object);
        }
    }

    // ---- change notification ----

    synchronized void observe(RealmResults<?> results) {
        observedResults.add(new WeakReference<RealmResults<?>>(results));
    }

    /** After a commit: every observed result whose content changed. */
    void notifyChanged() {
        List<RealmResults<?>> results = new ArrayList<>();
        synchronized (this) {
            for (WeakReference<RealmResults<?>> ref : observedResults) {
                if (ref.get() != null) {
                    results.add(ref.get());
                }
            }
        }
        for (final RealmResults<?> result : results) {
            if (result.hasChanged()) {
                post(result.looper, new Runnable() {
                    @Override
                    public void run() {
                        result.notifyListeners();
                    }
                });
            }
        }
    }

    static void post(Looper looper, Runnable runnable) {
        if (looper != null) {
            new Handler(looper).post(runnable);
        } else {
            // With no Looper the listener runs at once on the committing thread, whereas Realm
            // delivers change notifications only on Looper threads.
            runnable.run();
        }
    }

    // ---- reflection ----

    private List<Object> table(Class<?> type) {
        List<Object> table = tables.get(type);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(type, table);
        }
        return table;
    }

    private Object findByKey(Class<?> type, Field pk, Object key) {
        List<Object> table = tables.get(type);
        if (table == null) {
            return null;
        }
        for (Object candidate : table) {
            Object value = read(pk, candidate);
            if (value == null ? key == null : value.equals(key)) {
                return candidate;
            }
        }
        return null;
    }

    static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The stored fields: every non-static, non-transient, non-@Ignore field below RealmObject. */
    static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isAnnotationPresent(Ignore.class)
                        || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    static Field field(Class<?> type, String name) {
        for (Field field : fields(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + type.getSimpleName());
    }

    /** The value at a field path such as "team.id"; null when a link on the way is null. */
    static Object value(Object object, String path) {
        Object current = object;
        for (String part : path.split("\\.")) {
            if (current == null) {
                return null;
            }
            current = read(field(current.getClass(), part), current);
        }
        return current;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A Realm class needs a no-argument constructor: " + type.getName(), e);
        }
    }
}
