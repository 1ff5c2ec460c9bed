/*
 * Names the content URIs, columns, sort order and SQL fragments used to query feed items. Queries
 * join the feed table with the feedStudent link table, which is why every projected column is
 * prefixed with "feed.". Together, FEED_STUDENT_JOIN and STUDENT_SELECTION pick the items for one
 * student plus any item flagged for all users.
 */
package app.feed.provider;

import android.net.Uri;

import chat.provider.contract.BaseProviderContract;

public class FeedContract extends BaseProviderContract {

    public static final Uri CONTENT_URI = Uri.parse("content://br.com.zalbenia.escolaemmovimento.beityaacov.feedprovider");
    public static final Uri FEED_URI = Uri.withAppendedPath(CONTENT_URI, "feed");
    public static final Uri FEED_ID_URI = Uri.withAppendedPath(CONTENT_URI, "feed_id");

    /**
     * Newest first; DATETIME parses the stored data text so ordering follows the date rather than
     * plain string order.
     */
    public static String SORT_ORDER = "DATETIME(data) DESC";
    public static String[] PROJECTION = new String[]{
            "feed._id",
            "feed.isUnread",
            "feed.unread",
            "feed.idAluno",
            "feed.sumario",
            "feed.corpoMensagem",
            "feed.data",
            "feed.tipo",
            "feed.remetente",
            "feed.possiveisRespostas",
            "feed.temAnexo",
            "feed.idEvento",
            "feed.openImagemUrl",
            "feed.dataAlteracao",
            "feed.todosUsuarios"
    };

    /**
     * Formats to " ( tipo > 0 ) ", which keeps only rows with a positive type.
     */
    public static String HAS_TYPE_SELECTION = String.format(" ( %s > 0 ) ", "tipo");
    public static String STUDENT_SELECTION = String.format(" (%s = ? OR %s = 1) ", "FEED_ID_STUDENT", "todosUsuarios");
    /**
     * Formats to " feed LEFT JOIN feedStudent ON (feed._id = feedStudent.FEED_ID) ". The LEFT JOIN
     * keeps feed items that have no student link.
     */
    public static String FEED_STUDENT_JOIN = String.format(" %s LEFT JOIN %s ON (%s.%s = %s.%s) ", "feed", "feedStudent", "feed", "_id", "feedStudent", "FEED_ID");

}
