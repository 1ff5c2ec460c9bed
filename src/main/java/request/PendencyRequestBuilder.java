/*
 * Builds the request for pending items since the last sync and serialises the kept pending list
 * for storage in the shape PendencyParser reads back. Each row records whether it holds an event
 * or an entry, its status, its date, and the item itself as nested JSON; every date uses
 * PendencyParser.DATE_PATTERN. The markRead body, unlike the other requests, carries a user key
 * instead of a token.
 */
package request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.FeedItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import parser.PendencyParser;

/**
 * Bodies of the pending-items calls, and the pending-items lists as kept on the device (in the
 * format PendencyParser reads).
 */
public final class PendencyRequestBuilder {

    private PendencyRequestBuilder() {
    }

    /** Asks for the pending items changed since lastSync (all when null). */
    public static JSONObject buildPendency(String token, Date lastSync) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", token);
        // An explicit JSONObject.NULL keeps the key present when there has been no sync, where a
        // null value would remove it.
        json.put("dataUltimaSincronizacao", lastSync == null ? JSONObject.NULL : format(lastSync));
        return json;
    }

    public static JSONObject buildPendencyList(List<FeedItem> items) throws JSONException {
        JSONArray list = new JSONArray();
        for (FeedItem item : items) {
            // Rows without an item are left out, because both the type and the nested item come
            // from it.
            if (item.getItem() == null) {
                continue;
            }
            JSONObject row = new JSONObject();
            // Anything that is not an Event is tagged as an entry, so a new item class would be
            // written as an entry too.
            row.put("tipo", item.getItem() instanceof Event ? PendencyParser.TYPE_EVENT : PendencyParser.TYPE_ENTRY);
            row.put("status", item.getStatus());
            row.put("data", item.getDate() == null ? JSONObject.NULL : format(item.getDate()));
            // The Gson string is parsed back into a JSONObject so that the item nests as an object
            // and is not written as an escaped string.
            row.put("item", new JSONObject(PendencyParser.gson().toJson(item.getItem())));
            list.put(row);
        }
        JSONObject json = new JSONObject();
        json.put("pendencias", list);
        // The sync date is read from FeedItem's static state; when it is null the key is left out
        // entirely.
        Date sync = FeedItem.getLastSyncDate();
        if (sync != null) {
            json.put("dataSincronizacao", format(sync));
        }
        return json;
    }

    /** Body that tells the server the user has seen the entry. */
    public static JSONObject markRead(Integer entryId, String userKey) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("idMensagem", entryId);
        json.put("usuario", userKey);
        json.put("lida", true);
        return json;
    }

    /**
     * A new formatter per call with Locale.US, so formatting is not shared between threads and
     * always uses ASCII digits.
     */
    private static String format(Date date) {
        return new SimpleDateFormat(PendencyParser.DATE_PATTERN, Locale.US).format(date);
    }
}
