/*
 * Reads and writes a user's answer to one ChannelItem on the server; both calls report a String
 * through a Volley listener or an error through errorCallback.
 */
package datasource;

import com.android.volley.Response;

import app.channel.ChannelItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import callbacks.ErrorCallback;

/**
 * The answer the user gave to a feed entry or an event, as the server keeps it.
 */
public interface ItemStatusDataSource {

    /** Reads the answer; the listener gets its code. */
    void requestItemStatus(User user, ChannelItem item, Response.Listener<String> listener, ErrorCallback errorCallback);

    /** Saves the item's answer (item.getAnswer()); the listener gets the server's status. */
    void updateItemStatus(User user, ChannelItem item, Response.Listener<String> listener, ErrorCallback errorCallback);

    /**
     * Stops both kinds of request that are still pending.
     */
    void cancelItemRequests();
}
