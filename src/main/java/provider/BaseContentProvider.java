/*
 * Shared table operations for content providers: queries, single and bulk upserts, updates and
 * deletes against one table or join, all run on the helper in the database field. Queries register
 * their cursor on the request URI, and every write that changes rows calls notifyChange on that
 * same URI, so open cursors learn that they should re-query. Both insert paths go through upsert,
 * and deleteRows goes through deleteFromTable, so overriding either method changes every caller.
 * The database field must be set before any of these methods runs.
 */
package provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import sqlite.DatabaseHelper;

/**
 * Table operations shared by the app's content providers. Subclasses match their URIs, pick the
 * table and set {@link #database} in onCreate; every write notifies observers of the URI.
 */
public abstract class BaseContentProvider extends ContentProvider {

    /**
     * Read and written on every call; it stays null until a subclass assigns it, and any call made
     * before then fails on the dereference.
     */
    protected DatabaseHelper database;

    /**
     * table may also be a join expression (for example "a LEFT JOIN b ON (...)"). The cursor is
     * watched for changes to uri.
     */
    protected Cursor queryRows(Uri uri, String table, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        // groupBy and having are passed as null, so a grouped query cannot be expressed here; the
        // projection, selection and sort go straight to SQLiteQueryBuilder.
        Cursor cursor = builder.query(database.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
        if (cursor != null && getContext() != null) {
            // Binding the cursor to uri lets notifyChange(uri) from the write methods reach it, so
            // a loader holding this cursor reloads after an insert, update or delete on the same
            // URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /** Inserts through {@link #upsert}; returns uri with the row id, or null when nothing was written. */
    protected Uri insertRow(Uri uri, String table, ContentValues values) {
        long id = upsert(database.getWritableDatabase(), table, values);
        // insertWithOnConflict reports failure as -1 and real row ids start at 1, so any id of
        // zero or less counts as nothing written and observers are not notified.
        if (id <= 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    /** All rows in one transaction, each through {@link #upsert}; returns how many were written. */
    protected int bulkInsertRows(Uri uri, String table, ContentValues[] values) {
        if (values == null || values.length == 0) {
            return 0;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        int count = 0;
        // All rows share one transaction, so either every successful upsert is committed together
        // or, if a row throws, endTransaction runs without setTransactionSuccessful and all of
        // them roll back.
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (upsert(db, table, row) > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers hear once, after the commit and even when count is zero; for example, 5 rows
        // with 2 failing upserts commit 3 rows, return 3 and send one notification.
        notifyChange(uri);
        return count;
    }

    protected int updateRows(Uri uri, String table, ContentValues values, String selection, String[] selectionArgs) {
        int count = database.getWritableDatabase().update(table, values, selection, selectionArgs);
        // A selection matching no rows leaves observers untouched.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    protected int deleteRows(Uri uri, String table, String selection, String[] selectionArgs) {
        int count = deleteFromTable(database.getWritableDatabase(), table, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /**
     * Any override of this method changes what deleteRows removes.
     */
    protected int deleteFromTable(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    /** Writes one row, replacing a row with the same key; returns its row id, or -1 on failure. */
    protected long upsert(SQLiteDatabase db, String table, ContentValues values) {
        // With CONFLICT_REPLACE, SQLite deletes a row whose unique key clashes and inserts the new
        // one, so the returned id can differ from the replaced row's id.
        return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
