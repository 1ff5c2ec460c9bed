package io.realm;

import java.util.List;

/**
 * Stand-in for Realm's OrderedRealmCollection (Realm's runtime has no JVM build): an ordered
 * list of stored objects.
 */
public interface OrderedRealmCollection<E> extends List<E> {

    RealmQuery<E> where();
}
