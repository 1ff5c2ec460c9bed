/*
 * Sends agenda event requests (add, edit, delete and details) to the school API through Volley,
 * and keeps a per-user list of events as one JSON string in SessionCache. The add, edit and delete
 * calls share one shape: they build a form with EventRequestBuilder, post it, parse the reply with
 * EventParser and hand the first parsed event to the listener, each under its own queue tag. The
 * local list is read by readCachedEvents and rewritten whole by appendEventToCache and
 * removeCachedEvent, always under the same scoped key and preference name. cacheEvent,
 * loadCachedEvents and removeEventLocally wrap those methods and swallow their exceptions.
 */
package app.data.remote;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import app.session.SessionCache;
import callbacks.ErrorCallback;
import config.TokenStorage;
import datasource.EventDataSource;
import errors.ApiException;
import form.EventForm;
import parser.EventDetailParser;
import parser.EventParser;
import request.EventRequestBuilder;
import request.EventsRequestBuilder;
import result.EventsResult;

public class EventRepository extends BaseRepository implements EventDataSource {

    private SessionCache storage;
    /**
     * Context used for RequestManager. The cache methods take their own Context argument and fetch
     * SessionCache from it.
     */
    private Context context;





    public EventRepository(Context context) {
        this.context = context;
        storage = SessionCache.getInstance(context);
    }


    /**
     * Exceptions from reading, serialising or storing are printed and dropped, so the caller gets
     * no signal when the event was not cached.
     */
    @Override
    public void cacheEvent(Context context, User user, Event event) {
        try {
            appendEventToCache(context, user, event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null, not an empty list, when the stored JSON fails to parse. With nothing stored,
     * it returns the empty list that readCachedEvents builds.
     */
    @Override
    public List<Event> loadCachedEvents(Context context, User user) {
        try {
            return readCachedEvents(context, user);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return null;
    }



    @Override
    public void requestEventEdit(final String user, EventForm event, final Response.Listener<Event> listener, final ErrorCallback errorCallback) {
        String urlEditEvent = null;
        JSONObject eventForm = null;
        try {
            eventForm = EventRequestBuilder.buildEventForm(user, event);
            urlEditEvent = "https://school.example/api/Agenda/EditarEvento";
        } catch (Exception e) {
            urlEditEvent = null;
            eventForm = null;
            e.printStackTrace();
        }
        // The reply is parsed as an event list and only its first item is delivered. Only
        // JSONException and ApiException are routed to errorCallback.
        AuthenticatedJsonRequest request =
                new AuthenticatedJsonRequest(Request.Method.POST, urlEditEvent, eventForm,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    EventsResult editedEv = EventParser.parseEvents(response);
                                    listener.onResponse(editedEv.getItems().get(0));
                                } catch (JSONException | ApiException e) {
                                    errorCallback.onError(e);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError e) {
                                errorCallback.onError(e);
                            }
                        });
        // This tag differs from REQUEST_EVENT, so cancelEventRequest does not stop an edit.
        RequestManager.getInstance(context).addRequest(request, "REQUEST_EDIT_EVENT");
    }


    /**
     * Fetches one event's full details. The reply is parsed with EventDetailParser rather than
     * EventParser, and the event reaches the listener before the response is logged.
     */
    @Override
    public void requestEventDetails(String user, String eventId, final Response.Listener<Event> listener,
                                    final ErrorCallback errorCallback) {

        JSONObject urlEventDetails = null;
        try {
            urlEventDetails = EventRequestBuilder.buildEventDetails(user, eventId);
            Log.d("Event Request", urlEventDetails.toString());
        } catch (JSONException e) {
            errorCallback.onError(e);
        }

        final ErrorCallback finalErrorCallback = errorCallback;

        AuthenticatedJsonRequest request =
                new AuthenticatedJsonRequest(Request.Method.POST, "https://school.example/api/agenda/BuscarDetalhesEvento", urlEventDetails,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    Event event = EventDetailParser.parseDetail(response);
                                    listener.onResponse(event);
                                    Log.d("Event Response", response.toString());
                                } catch (JSONException | ApiException e) {
                                    finalErrorCallback.onError(e);
                                }
                            }
                        },
                        new Response.ErrorListener() { @Override public void onErrorResponse(VolleyError e) { finalErrorCallback.onError(e); }});
        // Any earlier detail request is cancelled before this one is added. With repeated calls,
        // only the latest REQUEST_EVENT request stays queued, and Volley does not deliver a
        // cancelled request's reply.
        cancelEventRequest();
        RequestManager.getInstance(context).addRequest(request, "REQUEST_EVENT");
    }


    /**
     * Rewrites the cached list without any event whose id equals the given event's id, comparing
     * with equals. Every match is dropped and the remaining order is kept. For example, cached ids
     * [5, 8, 5] and an event with id 5 leave [8].
     */
    public void removeCachedEvent(Context context, User user, Event eventId)  throws Exception {
        SessionCache storage = SessionCache.getInstance(context);
        List<Event> pendency = new ArrayList<>();
        List<Event> pendency2 = readCachedEvents(context, user);
        // With no cached events, the filter is skipped and an empty list is stored.
        if (pendency2.size() > 0) {
            for (Event event : pendency2) {
                if (!event.getId().equals(eventId.getId())) {
                    pendency.add(event);
                }
            }
        }
        EventsResult eventsResult= new EventsResult();
        eventsResult.setEvents(pendency);
        JSONObject newPendencyJson = EventsRequestBuilder.buildEventsList(eventsResult);
        storage.putString(storage.scopedKey(TokenStorage.STORAGE_KEY_EVENTS_LOCAL, user),
                TokenStorage.SHARED_PREFERENCE_KEY_EVENTS_STRING,
                newPendencyJson.toString());
    }


    /**
     * Returns an empty list when the stored string is null or empty. Otherwise the stored JSON is
     * parsed, and a malformed value throws JSONException or ApiException to the caller.
     */
    public List<Event> readCachedEvents(Context context, User user) throws JSONException, ApiException {


        SessionCache storage = SessionCache.getInstance(context);
        String pendencyJsonString =
                storage.getString(storage.scopedKey(TokenStorage.STORAGE_KEY_EVENTS_LOCAL, user),
                        TokenStorage.SHARED_PREFERENCE_KEY_EVENTS_STRING);

        List<Event> pendency = new ArrayList<>();

        if (!TextUtils.isEmpty(pendencyJsonString)) {
            JSONObject pendencyJson = new JSONObject(pendencyJsonString);
            EventsResult eventResults = EventParser.parseEvents(pendencyJson);
            pendency = eventResults.getItems();
        }
        return pendency;
    }

    /**
     * Puts the new event first and the previously cached events after it, then stores the whole
     * list. For example, cache [A, B] plus C becomes [C, A, B]. The cache is read up to three
     * times, and there is no duplicate check, so appending an event already cached stores it
     * twice.
     */
    @Override
    public void appendEventToCache(Context context, User user, Event newPendency)  throws Exception {
        SessionCache storage = SessionCache.getInstance(context);
        List<Event> someEvents = new ArrayList<>();
        someEvents.add(newPendency);
        if (readCachedEvents(context, user) != null && !readCachedEvents(context, user).isEmpty()) {
            someEvents.addAll(readCachedEvents(context, user));
        }
        EventsResult eventRes = new EventsResult();
        eventRes.setEvents(someEvents);
        JSONObject newPendencyJson = EventsRequestBuilder.buildEventsList(eventRes);
        storage.putString(storage.scopedKey(TokenStorage.STORAGE_KEY_EVENTS_LOCAL, user),
                TokenStorage.SHARED_PREFERENCE_KEY_EVENTS_STRING,
                newPendencyJson.toString());

    }

    /**
     * Same flow as requestEventEdit against the add endpoint, under the tag REQUEST_ADD_EVENT. The
     * listener gets the first event of the parsed reply.
     */
    @Override
    public void requestEventAdd(String user, EventForm event, final Response.Listener<Event> listener, final ErrorCallback errorCallback) {
        String urlAddEvent = null;
        JSONObject eventForm = null;
        try {
            eventForm = EventRequestBuilder.buildEventForm(user, event);
            urlAddEvent = "https://school.example/api/Agenda/AdicionarEvento";
        } catch (Exception e) {
            urlAddEvent = null;
            eventForm = null;
            e.printStackTrace();
        }
        AuthenticatedJsonRequest request =
                new AuthenticatedJsonRequest(Request.Method.POST, urlAddEvent, eventForm,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    EventsResult editedEv = EventParser.parseEvents(response);
                                    listener.onResponse(editedEv.getItems().get(0));
                                } catch (JSONException | ApiException e) {
                                    errorCallback.onError(e);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError e) {
                                errorCallback.onError(e);
                            }
                        });
        RequestManager.getInstance(context).addRequest(request, "REQUEST_ADD_EVENT");
    }

    /**
     * Same flow against the delete endpoint. Because the first item of the parsed reply is
     * delivered, the reply is expected to carry an event list.
     */
    @Override
    public void requestEventDelete(String user, EventForm event, final Response.Listener<Event> listener, final ErrorCallback errorCallback) {
        String urlDeleteEvent = null;
        JSONObject eventForm = null;
        try {
            eventForm = EventRequestBuilder.buildEventForm(user, event);
            urlDeleteEvent = "https://school.example/api/Agenda/ExcluirEvento";
        } catch (Exception e) {
            urlDeleteEvent = null;
            eventForm = null;
            e.printStackTrace();
        }
        AuthenticatedJsonRequest request =
                new AuthenticatedJsonRequest(Request.Method.POST, urlDeleteEvent, eventForm,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    EventsResult editedEv = EventParser.parseEvents(response);
                                    listener.onResponse(editedEv.getItems().get(0));
                                } catch (JSONException | ApiException e) {
                                    errorCallback.onError(e);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError e) {
                                errorCallback.onError(e);
                            }
                        });
        RequestManager.getInstance(context).addRequest(request, "REQUEST_DELETE_EVENT");
    }

    /**
     * Local counterpart of a delete: it drops the event from the cache and prints any exception
     * instead of reporting it.
     */
    @Override
    public void removeEventLocally(Context context, User user, Event event) {
        try {
            removeCachedEvent(context, user, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the details tag is cancelled. Add, edit and delete requests use their own tags and are
     * not affected.
     */
    @Override
    public void cancelEventRequest() {
        RequestManager.getInstance(context).cancelAll("REQUEST_EVENT");
    }


}
