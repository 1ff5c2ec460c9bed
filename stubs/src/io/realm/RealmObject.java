package io.realm;

/**
 * Stand-in for Realm's RealmObject (Realm's runtime has no JVM build). Objects stored through the
 * in-memory {@link Realm} stand-in are "managed": they are the stored instances themselves (so,
 * unlike Realm, a setter called outside a write transaction is not refused).
 */
public abstract class RealmObject implements RealmModel {

    /** The Realm store that holds this object, or null while it is not stored. */
    transient RealmStore store;

    public boolean isManaged() {
        return store != null;
    }

    public boolean isValid() {
        return store == null || store.contains(this);
    }

    /** Removes this managed object from its Realm. */
    public void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static boolean isManaged(RealmModel object) {
        return object instanceof RealmObject && ((RealmObject) object).isManaged();
    }

    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }

    public static void deleteFromRealm(RealmModel object) {
        if (!(object instanceof RealmObject) || ((RealmObject) object).store == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        RealmObject managed = (RealmObject) object;
        if (!managed.store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        managed.store.remove(managed);
    }
}
