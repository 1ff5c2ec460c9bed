package io.realm;

import java.util.List;

/**
 * Stand-in for Realm's OrderedRealmCollection (Realm's runtime has no JVM build): an ordered
 * list of stored objects.
 */
public interface OrderedRealmCollection<E> extends List<E> {

    E first();

    E first(E defaultValue);

    E last();

    E last(E defaultValue);

    RealmResults<E> sort(String fieldName);

    RealmResults<E> sort(String fieldName, Sort sortOrder);

    RealmQuery<E> where();
}
