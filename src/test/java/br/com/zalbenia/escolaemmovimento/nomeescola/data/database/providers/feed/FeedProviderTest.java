/*
 * Exercises the feed content provider through a Robolectric content resolver. The test covers bulk
 * insert, insert as an upsert keyed by _id, sorted and per-student queries, removal through a
 * false status, update and delete. entry() builds one feed row. summaries() reduces a query to its
 * pipe-joined sumario values and closes the cursor it is given.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.providers.feed;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feed.provider.FeedContract;

/** The feed content provider through its URIs, as FeedContract names them. */
@RunWith(RobolectricTestRunner.class)
public class FeedProviderTest {

    private static ContentValues entry(int id, Integer student, String summary, String date, boolean keep) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("idAluno", student);
        values.put("sumario", summary);
        values.put("data", date);
        values.put("tipo", 5);
        values.put("todosUsuarios", student == null ? 1 : 0);
        values.put("status", keep);
        return values;
    }

    /**
     * Takes over the cursor and closes it after reading, so callers pass query results straight
     * in.
     */
    private static String summaries(Cursor cursor) {
        StringBuilder text = new StringBuilder();
        while (cursor.moveToNext()) {
            text.append(cursor.getString(cursor.getColumnIndexOrThrow("sumario"))).append('|');
        }
        cursor.close();
        return text.toString();
    }

    @Test
    public void insertsUpsertsQueriesAndDeletesThroughItsUris() {
        // The provider is registered under the authority of FeedContract.CONTENT_URI, and only
        // then can the resolver reach FEED_URI.
        Robolectric.setupContentProvider(FeedProvider.class, FeedContract.CONTENT_URI.getAuthority());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        assertEquals(2, resolver.bulkInsert(FeedContract.FEED_URI, new ContentValues[]{
                entry(1, 7, "Reunião", "2026-12-01 08:00:00", true),
                entry(2, null, "Festa", "2026-12-08 10:00:00", true)}));
        resolver.insert(FeedContract.FEED_URI, entry(3, 8, "Passeio", "2026-12-05 09:00:00", true));
        // The same _id again updates the row (upsert) instead of adding one.
        resolver.insert(FeedContract.FEED_URI, entry(1, 7, "Reunião de pais", "2026-12-01 08:00:00", true));

        // SORT_ORDER puts the latest data first: Festa, then Passeio, then the entry with the
        // earliest date. That last entry now carries its upserted summary.
        assertEquals("Festa|Passeio|Reunião de pais|", summaries(resolver.query(FeedContract.FEED_URI,
                null, null, null, FeedContract.SORT_ORDER)));
        // One student's entries and those sent to everyone, through the student join.
        assertEquals("Festa|Reunião de pais|", summaries(resolver.query(Uri.withAppendedPath(FeedContract.FEED_URI, "1"),
                new String[]{"feed.sumario"}, FeedContract.STUDENT_SELECTION, new String[]{"7"}, FeedContract.SORT_ORDER)));

        // status false removes the entry; update and delete through the feed URI.
        resolver.insert(FeedContract.FEED_URI, entry(3, 8, "Passeio", "2026-12-05 09:00:00", false));
        // Entry 3 has been dropped by its false status, so only entry 2 is left to have its unread
        // flag cleared.
        ContentValues read = new ContentValues();
        read.put("unread", false);
        assertEquals(1, resolver.update(FeedContract.FEED_URI, read, "_id = ?", new String[]{"2"}));
        // Deleting entry 1 leaves Festa as the only row.
        assertEquals(1, resolver.delete(FeedContract.FEED_URI, "_id = ?", new String[]{"1"}));
        assertEquals("Festa|", summaries(resolver.query(FeedContract.FEED_URI, null, null, null, null)));
    }
}
