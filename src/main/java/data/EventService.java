/*
 * fetchEvents builds the JSON body, posts it through the shared RequestManager under one tag, and
 * parses the answer, reporting every failure (body building, network or parsing) through the
 * callback's onError. saveEvents, getStoredEvents and getGroupMode share one per-user preferences
 * file, with one entry per month and one for the grouping. Lists are written by
 * EventsRequestBuilder.buildEventsList and read back by EventParser.parseEvents.
 */
package data;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import callbacks.ResultCallback;
import config.TokenStorage;
import parser.EventParser;
import request.EventsRequestBuilder;
import requests.EventsRequest;
import result.EventsResult;

/**
 * The calendar's month list: fetched from the server, and the last copy of each month kept per
 * user so the screen can show it at once.
 */
public class EventService {

    static final String EVENTS_URL = "https://school.example/api/Agenda/BuscarEventos";
    /**
     * All requests of this service share this tag, so cancelRequests drops every pending fetch at
     * once, not just the latest.
     */
    private static final String REQUEST_TAG = "REQUEST_EVENTS_LIST";
    private static final String KEY_GROUP_MODE = "GROUP_MODE";

    private final Context context;

    public EventService(Context context) {
        // The application context is kept, which outlives any single screen that passes itself in.
        this.context = context.getApplicationContext();
    }

    public void cancelRequests() {
        RequestManager.getInstance(context).cancelAll(REQUEST_TAG);
    }

    public void fetchEvents(EventsRequest eventsRequest, final ResultCallback<EventsResult> callback) {
        JSONObject body;
        try {
            body = EventsRequestBuilder.buildEventsRequest(eventsRequest);
        } catch (JSONException e) {
            // When the body cannot be built, the failure goes straight to the callback and nothing
            // is sent.
            callback.onError(e);
            return;
        }
        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST, EVENTS_URL, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        EventsResult result;
                        try {
                            // Any parse failure, not only JSONException, goes to onError, and
                            // onSuccess is reached only with a fully parsed result.
                            result = EventParser.parseEvents(response);
                        } catch (Exception e) {
                            callback.onError(e);
                            return;
                        }
                        callback.onSuccess(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                });
        RequestManager.getInstance(context).addRequest(request, REQUEST_TAG);
    }

    /**
     * Keeps the month's list (month zero-based, as Calendar.MONTH) and the grouping the server
     * asked for.
     */
    public void saveEvents(Context context, User user, EventsResult result, int year, int month) throws JSONException {
        SessionCache storage = SessionCache.getInstance(context);
        String prefs = storage.scopedKey(TokenStorage.STORAGE_KEY_EVENTS_MONTHS, user);
        storage.putString(prefs, monthKey(year, month), EventsRequestBuilder.buildEventsList(result).toString());
        // A null group mode leaves the last stored one in place, so an answer without it does not
        // reset the grouping.
        if (result.getGroupMode() != null) {
            storage.putString(prefs, KEY_GROUP_MODE, String.valueOf(result.getGroupMode()));
        }
    }

    /**
     * The month's stored list; an empty result when nothing was stored for it.
     */
    public EventsResult getStoredEvents(Context context, User user, int year, int month) throws Exception {
        SessionCache storage = SessionCache.getInstance(context);
        String json = storage.getString(storage.scopedKey(TokenStorage.STORAGE_KEY_EVENTS_MONTHS, user), monthKey(year, month));
        // A null or empty value both count as never stored.
        if (TextUtils.isEmpty(json)) {
            return new EventsResult();
        }
        // A stored copy that no longer parses throws to the caller rather than returning an empty
        // result.
        return EventParser.parseEvents(new JSONObject(json));
    }

    /**
     * 0 = no grouping, 1 = by day, 2 = by week, as the server last asked; 0 when it never did.
     */
    public Integer getGroupMode(Context context, User user) {
        SessionCache storage = SessionCache.getInstance(context);
        String mode = storage.getString(storage.scopedKey(TokenStorage.STORAGE_KEY_EVENTS_MONTHS, user), KEY_GROUP_MODE);
        try {
            // A stored "2" gives 2, a missing value gives 0, and "abc" also gives 0 through the
            // catch.
            return TextUtils.isEmpty(mode) ? 0 : Integer.valueOf(mode);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String monthKey(int year, int month) {
        // The numbers are zero-padded using Locale.US so the digits stay ASCII. For example, year
        // 7 and month 3 give "EVENTS_0007_03".
        return String.format(Locale.US, "EVENTS_%04d_%02d", year, month);
    }
}
