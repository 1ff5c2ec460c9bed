/*
 * Turns pending-items JSON into FeedItem wrappers around Event or FeedEntry objects. parsePendency
 * checks the status and records the sync date in FeedItem's shared static. It then converts each
 * row's item with the Gson from gson(), whose date pattern matches the one the items are written
 * with. mapEventIds and mapFeedIds then index the resulting list by item id. Dates that fail to
 * parse become null rather than failing the parse.
 */
package parser;

import parsers.UserParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.model.FeedItem;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import errors.ApiException;

/**
 * Reads pending-items lists: the server's answer and the lists kept on the device (written by
 * PendencyRequestBuilder.buildPendencyList). Format:
 * {"status", "dataSincronizacao", "pendencias": [{"tipo": "EVENTO"|"COMUNICACAO", "status",
 * "data", "item": {the event or the entry}}]}; dates are "yyyy-MM-dd'T'HH:mm:ss".
 */
public final class PendencyParser {

    public static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String TYPE_EVENT = "EVENTO";
    public static final String TYPE_ENTRY = "COMUNICACAO";

    private PendencyParser() {
    }

    /** The Gson the items are written and read with. */
    public static Gson gson() {
        // A fresh Gson is built per call with DATE_PATTERN, so item dates are read in the same
        // text form they were written in.
        return new GsonBuilder().setDateFormat(DATE_PATTERN).create();
    }

    public static List<FeedItem> parsePendency(JSONObject json) throws JSONException, ApiException {
        UserParser.checkStatus(json, R.string.commom_error);
        Date syncDate = parseDate(json.optString("dataSincronizacao", null));
        // A missing or unparsable sync date keeps the previously stored one.
        if (syncDate != null) {
            FeedItem.setLastSyncDate(syncDate);
        }
        List<FeedItem> items = new ArrayList<>();
        JSONArray list = json.optJSONArray("pendencias");
        if (list == null) {
            return items;
        }
        Gson gson = gson();
        for (int i = 0; i < list.length(); i++) {
            JSONObject row = list.getJSONObject(i);
            JSONObject content = row.optJSONObject("item");
            // Rows without an item object are skipped and get no FeedItem.
            if (content == null) {
                continue;
            }
            FeedItem item = new FeedItem();
            // Only "EVENTO" means an event; any other type, or a missing one, is read as a feed
            // entry.
            if (TYPE_EVENT.equals(row.optString("tipo"))) {
                item.setItem(gson.fromJson(content.toString(), Event.class));
            } else {
                item.setItem(gson.fromJson(content.toString(), FeedEntry.class));
            }
            item.setStatus(row.isNull("status") ? null : row.optString("status", null));
            // A row date that fails to parse becomes null instead of aborting the list.
            item.setDate(parseDate(row.isNull("data") ? null : row.optString("data", null)));
            items.add(item);
        }
        return items;
    }

    /** Event id to its index in the list. */
    public static Map<Integer, Integer> mapEventIds(List<FeedItem> items) {
        // With duplicate event ids the later index overwrites the earlier one. Events and entries
        // are indexed in separate maps, so an event and an entry with the same id never collide.
        Map<Integer, Integer> ids = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItem() instanceof Event) {
                ids.put(items.get(i).getItem().getId(), i);
            }
        }
        return ids;
    }

    /** Feed entry id to its index in the list. */
    public static Map<Integer, Integer> mapFeedIds(List<FeedItem> items) {
        Map<Integer, Integer> ids = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItem() instanceof FeedEntry) {
                ids.put(items.get(i).getItem().getId(), i);
            }
        }
        return ids;
    }

    /**
     * Unlike EventParser's date reader, bad text here gives null rather than an exception, and the
     * expected text uses the 'T' separator.
     */
    static Date parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
