package io.realm.exceptions;

/** Stand-in for Realm's exception on a duplicate primary key (Realm's runtime has no JVM build). */
public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
