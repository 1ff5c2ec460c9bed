/*
 * A deleted object turns unmanaged here, because RealmStore.remove() sets store back to null,
 * whereas in Realm a deleted object stays managed and only isValid() turns false.
 */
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
}
