/*
 * Exposes the feed table and a feed-to-student join through a content provider, routing each URI
 * to a match code and handing the row work to the base class helpers. Code 10 addresses the whole
 * feed table for insert, bulk insert, update, delete and query, while code 20 is recognised only
 * by query, where it reads the join. The base class's upsert hook is overridden so that an active
 * record is merged into feed and linked to a student in feedStudent, and an inactive one removes
 * the feed and its links. Every query is narrowed by the contract's type selection.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.providers.feed;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import app.feed.provider.FeedContract;

import sqlite.DatabaseHelper;

import provider.BaseContentProvider;

public class FeedProvider extends BaseContentProvider {

    /**
     * Maps the provider's URIs to the codes 10 and 20 used in every switch below; a URI that
     * matches neither falls to each method's default branch.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("br.com.zalbenia.escolaemmovimento.beityaacov.feedprovider", "feed", 10);
        URI_MATCHER.addURI("br.com.zalbenia.escolaemmovimento.beityaacov.feedprovider", "feed/#", 20);
    }

    /**
     * Updates the feed row whose _id equals the values' _id, and inserts it with unread set to
     * true when no row changed, so a feed is marked unread only when first stored. Null values or
     * a missing _id return 0 without touching the database. Example: _id 7 already stored gives an
     * update count of 1 and returns 7, while _id 8 not stored gives a count of 0, is inserted with
     * unread true and returns the new rowid, or -1 if the insert fails.
     */
    private long upsertFeed(SQLiteDatabase db, String tableName, ContentValues values) {
        if(values == null)
            return 0;

        Integer id = values.getAsInteger("_id");
        if(id == null)
            return 0;

        String whereClause = "_id = ?";
        String[] whereArgs = new String[]{Integer.toString(id)};
        long result = db.update(tableName, values, whereClause, whereArgs);

        if(result == 0) {
            values.put("unread", true);
            return db.insert(tableName, null, values);
        }

        return id;
    }

    /**
     * Stores the pairing of the feed _id with its idAluno as a two-column row in the given table,
     * and a missing idAluno is stored as student 0. The update writes the same two values it
     * matches on, so it only detects whether the pair exists. A new pair is inserted and returns
     * the insert's rowid, and an existing pair returns the feed id.
     */
    private long upsertFeedStudent(SQLiteDatabase db, String tableName, ContentValues values) {
        ContentValues resultValues = new ContentValues();
        resultValues.put("FEED_ID", values.getAsInteger("_id"));

        Integer idAluno = values.getAsInteger("idAluno");
        resultValues.put("FEED_ID_STUDENT", idAluno == null ? 0 : idAluno);

        int feedId = resultValues.getAsInteger("FEED_ID");
        int studentPairId = resultValues.getAsInteger("FEED_ID_STUDENT");

        String whereClause = String.format(" %s = ? AND %s = ?",
                "FEED_ID",
                "FEED_ID_STUDENT");
        String[]  whereArgs = new String[]{Integer.toString(feedId), Integer.toString(studentPairId)};

        long result = db.update(tableName, resultValues, whereClause, whereArgs);
        if(result == 0) {
            return db.insert(tableName, null, resultValues);
        }
        return feedId;
    }

    @Override
    public boolean onCreate() {
        database = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int uriType = URI_MATCHER.match(uri);
        switch (uriType) {

            case 10:
                return updateRows(uri, "feed", values, selection, selectionArgs);

            default:
                return 0;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int uriType = URI_MATCHER.match(uri);
        switch (uriType) {

            case 10:
                // With no selection the whole collection is being deleted, so every feedStudent
                // link is removed first. With a selection only feed rows go. The returned count
                // always comes from the feed table alone.
                if(selection == null)
                    deleteRows(uri, "feedStudent", selection, selectionArgs);

                return deleteRows(uri, "feed", selection, selectionArgs);

            default:
                return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        int uriType = URI_MATCHER.match(uri);
        switch (uriType) {

            case 10:
                return bulkInsertRows(uri, "feed", values);

            default:
                return 0;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        int uriType = URI_MATCHER.match(uri);
        switch (uriType) {

            case 10:
                return insertRow(uri, "feed", values);

            default:
                return null;
        }
    }

    @Override
    protected long upsert(SQLiteDatabase db, String tableName, ContentValues values) {
        // The status flag chooses between merging and removing. True upserts the feed row, links
        // it to its student and returns the feed result. False deletes the feed row with this _id
        // and every feedStudent row with that FEED_ID, then returns 0.
        if(values.getAsBoolean("status")) {
            long feedId = upsertFeed(db, tableName, values);
            upsertFeedStudent(db, "feedStudent", values);
            return feedId;

        } else {
            // status falso: remove o feed e seus vínculos com alunos
            String feedId = values.getAsString("_id");
            super.deleteFromTable(db, "feed", "_id = ? ", new String[] {feedId});
            super.deleteFromTable(db, "feedStudent", "FEED_ID = ? ", new String[] {feedId});
            return 0;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // The contract's type selection always comes first and the caller's clause is ANDed after
        // it. selectionArgs are passed unchanged, so they bind in order to the placeholders of the
        // combined string.
        selection = TextUtils.isEmpty(selection) ? FeedContract.HAS_TYPE_SELECTION : String.format(" %s AND %s", FeedContract.HAS_TYPE_SELECTION, selection);

        int uriType = URI_MATCHER.match(uri);
        switch (uriType) {

            case 10:
                return queryRows(uri, "feed", projection, selection, selectionArgs, sortOrder);

            case 20:
                // This method does not turn the numeric segment into a selection itself, and code
                // 20 reads the feed-student join rather than the feed table.
                return queryRows(uri, FeedContract.FEED_STUDENT_JOIN, projection, selection, selectionArgs, sortOrder);

            default:
                return null;
        }
    }
}
