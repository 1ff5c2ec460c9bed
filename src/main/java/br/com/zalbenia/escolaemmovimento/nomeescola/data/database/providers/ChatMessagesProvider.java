/*
 * Serves a single table of the shared SQLite database through a content provider that answers one
 * URI: its authority with the path "mensagens". Each operation first matches the URI. Anything
 * else returns 0 or null without touching the database. A match is passed to the base class's row
 * helpers with the path as the table argument. onCreate stores the DatabaseHelper instance in the
 * inherited database field before any operation runs.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.providers;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;

import sqlite.DatabaseHelper;

import provider.BaseContentProvider;

public class ChatMessagesProvider extends BaseContentProvider {
    private static final String AUTHORITY = "br.com.zalbenia.escolaemmovimento.beityaacov.talkprovider";

    private static final String PATH_MENSAGENS = "mensagens";
    private static final int MENSAGENS = 2;

    private static final UriMatcher uriMatcher;
    private static final SparseArray<String> mimeTypes;

    static {
        // The argument 0 is the code UriMatcher returns for unmatched URIs; it differs from
        // MENSAGENS (2) and is not a key in mimeTypes, so every operation rejects such URIs.
        uriMatcher = new UriMatcher(0);
        uriMatcher.addURI(AUTHORITY, PATH_MENSAGENS, MENSAGENS);

        mimeTypes = new SparseArray<>();
        // The "vnd.android.cursor.dir" prefix marks the URI as a set of rows, not a single row.
        mimeTypes.put(MENSAGENS, "vnd.android.cursor.dir/vnd.content://br.com.zalbenia.escolaemmovimento.beityaacov.utils.provider.mensagens");
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (uriMatcher.match(uri) != MENSAGENS) {
            return 0;
        }
        return bulkInsertRows(uri, PATH_MENSAGENS, values);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        if (uriMatcher.match(uri) != MENSAGENS) {
            return 0;
        }
        return deleteRows(uri, PATH_MENSAGENS, where, whereArgs);
    }

    @Override
    public String getType(Uri uri) {
        // For an unmatched URI the code is 0, and SparseArray.get returns null for that absent
        // key, so null is returned.
        return mimeTypes.get(uriMatcher.match(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != MENSAGENS) {
            return null;
        }
        return insertRow(uri, PATH_MENSAGENS, values);
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; the helper is only fetched here, and no query
        // runs.
        database = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String where, String[] whereArgs, String sortOrder) {
        if (uriMatcher.match(uri) != MENSAGENS) {
            return null;
        }
        return queryRows(uri, PATH_MENSAGENS, columns, where, whereArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        if (uriMatcher.match(uri) != MENSAGENS) {
            return 0;
        }
        return updateRows(uri, PATH_MENSAGENS, values, where, whereArgs);
    }
}
