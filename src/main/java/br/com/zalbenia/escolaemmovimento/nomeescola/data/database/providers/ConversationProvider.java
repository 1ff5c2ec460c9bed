/*
 * Offers one table, path "conversas", of the shared SQLite database as a content provider for a
 * single authority. Every read or write matches the incoming URI first. An unmatched URI returns 0
 * for counts and null for inserted URIs or cursors. A matched URI is handed to the base class's
 * insert, query, update and delete helpers, which receive the path as the table name. Those
 * helpers rely on the database field that onCreate fills from DatabaseHelper.getInstance.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.providers;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import sqlite.DatabaseHelper;

import provider.BaseContentProvider;

public class ConversationProvider extends BaseContentProvider {
    private static final String AUTHORITY = "br.com.zalbenia.escolaemmovimento.beityaacov.conversationprovider";

    private static final String PATH_CONVERSAS = "conversas";
    private static final int CONVERSAS = 1;

    private static final UriMatcher uriMatcher;
    private static final SparseArray<String> mimeTypes;

    static {
        // The no-match code is 0 and CONVERSAS is 1, so an unknown URI can never be taken for the
        // conversations path.
        uriMatcher = new UriMatcher(0);
        uriMatcher.addURI(AUTHORITY, PATH_CONVERSAS, CONVERSAS);

        mimeTypes = new SparseArray<>();
        // Only CONVERSAS has a type, so getType gives this string for the one matched path.
        mimeTypes.put(CONVERSAS, "vnd.android.cursor.dir/vnd.content://br.com.zalbenia.escolaemmovimento.beityaacov.utils.provider.conversas");
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (uriMatcher.match(uri) != CONVERSAS) {
            return 0;
        }
        return bulkInsertRows(uri, PATH_CONVERSAS, values);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        if (uriMatcher.match(uri) != CONVERSAS) {
            return 0;
        }
        return deleteRows(uri, PATH_CONVERSAS, where, whereArgs);
    }

    @Override
    public String getType(Uri uri) {
        // For unmatched URIs, match gives 0, which has no entry, so the result is null.
        return mimeTypes.get(uriMatcher.match(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != CONVERSAS) {
            return null;
        }
        return insertRow(uri, PATH_CONVERSAS, values);
    }

    @Override
    public boolean onCreate() {
        // The provider holds the shared helper instance; no query runs at creation.
        database = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String where, String[] whereArgs, String sortOrder) {
        if (uriMatcher.match(uri) != CONVERSAS) {
            return null;
        }
        return queryRows(uri, PATH_CONVERSAS, columns, where, whereArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        if (uriMatcher.match(uri) != CONVERSAS) {
            return 0;
        }
        return updateRows(uri, PATH_CONVERSAS, values, where, whereArgs);
    }
}
