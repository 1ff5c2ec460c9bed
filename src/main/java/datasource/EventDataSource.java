/*
 * Splits event work into a local half, keyed by Context and User, and a server half, keyed by a
 * token and an EventForm; every server answer is a single Event.
 */
package datasource;

import android.content.Context;

import com.android.volley.Response;

import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import callbacks.ErrorCallback;
import form.EventForm;

/**
 * Calendar events: the user's local cache of events not yet sent (status "4" added, "5" edited,
 * "3" deleted) and the server calls that add, edit, delete and load one event.
 */
public interface EventDataSource {

    void cacheEvent(Context context, User user, Event event);

    /**
     * Unlike cacheEvent, this declares a checked Exception, so callers must handle a failed write.
     */
    void appendEventToCache(Context context, User user, Event event) throws Exception;

    void removeEventLocally(Context context, User user, Event event);

    List<Event> loadCachedEvents(Context context, User user);

    /**
     * Add, edit and delete share one signature, and each answers with an Event through the Volley
     * listener.
     */
    void requestEventAdd(String token, EventForm event, Response.Listener<Event> listener, ErrorCallback errorCallback);

    void requestEventEdit(String token, EventForm event, Response.Listener<Event> listener, ErrorCallback errorCallback);

    void requestEventDelete(String token, EventForm event, Response.Listener<Event> listener, ErrorCallback errorCallback);

    /**
     * Loads by an id string rather than by a form.
     */
    void requestEventDetails(String token, String eventId, Response.Listener<Event> listener, ErrorCallback errorCallback);

    void cancelEventRequest();
}
