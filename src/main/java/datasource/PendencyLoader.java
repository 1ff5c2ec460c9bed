/*
 * Keeps per-user lists, chosen by a pendencyType string, and refreshes them from the server.
 * Several members come in pairs with the same effect: fetch and requestPendency, cancel and
 * cancelPendencyRequest, getCached and loadPendency. fetch takes a Timestamp, which is a Date
 * subclass, and answers through an AsyncLoader callback instead of a Volley listener. Local edits
 * throw a checked Exception; reads throw JSONException or ApiException.
 */
package datasource;

import com.android.volley.Response;

import org.json.JSONException;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import app.channel.ChannelItem;
import app.model.FeedItem;
import async.AsyncLoader;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import callbacks.ErrorCallback;
import errors.ApiException;

/**
 * The user's pending items ("pendências"): entries and events still waiting for an answer
 * (unanswered list) and the ones answered (answered list), kept per user and synced with the
 * server.
 */
public interface PendencyLoader {

    /** Puts the item into the named list, replacing an older copy. */
    void replacePendency(User user, ChannelItem item, String pendencyType) throws Exception;

    /** Takes the item out of the named list. */
    void removePendency(User user, ChannelItem item, String pendencyType) throws Exception;

    /** Asks the server for the pending items changed since lastSync and merges them. */
    void requestPendency(User user, Date lastSync, Response.Listener<List<FeedItem>> listener, ErrorCallback errorCallback);

    /** Same as requestPendency, from the time of the last sync (null for all). */
    void fetch(User user, Timestamp lastSync, AsyncLoader.LoadCallback<List<FeedItem>> callback, ErrorCallback errorCallback);

    /**
     * Stops server requests started through requestPendency or fetch that have not answered yet.
     */
    void cancelPendencyRequest();

    /** Same as cancelPendencyRequest. */
    void cancel();

    /** Number of pending items at the last sync. */
    int getPendencyCount(User user);

    /** The named list as kept. */
    List<FeedItem> loadPendency(User user, String pendencyType) throws JSONException, ApiException;

    /** Same as loadPendency. */
    List<FeedItem> getCached(User user, String pendencyType) throws JSONException, ApiException;
}
