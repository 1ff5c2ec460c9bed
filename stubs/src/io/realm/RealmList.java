package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's RealmList (Realm's runtime has no JVM build): the to-many link field of a
 * stored object, a plain list here.
 */
public class RealmList<E> extends ArrayList<E> {
}
