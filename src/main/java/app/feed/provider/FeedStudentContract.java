/*
 * Defines the content URIs and the table that links feed items to students. It is a plain
 * many-to-many table whose FEED_ID_STUDENT column is what FeedContract's student selection filters
 * on.
 */
package app.feed.provider;

import android.net.Uri;

import chat.provider.contract.BaseProviderContract;

public class FeedStudentContract extends BaseProviderContract {

    public static final Uri CONTENT_URI = Uri.parse("content://br.com.zalbenia.escolaemmovimento.beityaacov.feedStudentProvider");
    public static final Uri FEED_STUDENT_URI = Uri.withAppendedPath(CONTENT_URI, "feedStudent");
    public static final Uri FEED_STUDENT_ID_URI = Uri.withAppendedPath(CONTENT_URI, "feedStudent_id");

    /**
     * IF NOT EXISTS makes running this again harmless. The composite primary key stores each
     * feed/student pair at most once, so inserting a duplicate pair violates the key.
     */
    public static final String CREATE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS " + "feedStudent" +
            " ( " +
            "FEED_ID" + " integer, "  +
            "FEED_ID_STUDENT" + " integer, "  +
            String.format(" PRIMARY KEY (%s, %s));", "FEED_ID", "FEED_ID_STUDENT");

}
