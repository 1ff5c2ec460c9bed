/*
 * Drains the offline event cache one request at a time. onStartCommand loads a snapshot of the
 * cached events into the queue. sendNext takes the head, sends it according to its status and
 * calls itself again from the success or error callback, so requests never overlap. finish runs
 * when the queue is empty: it clears the running flag and broadcasts only if something left the
 * cache.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.data.remote.EventRepository;
import app.media.AppUtils;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import callbacks.ErrorCallback;
import datasource.EventDataSource;
import form.EventForm;

/**
 * Sends the calendar events made offline to the server: added ("4"), edited ("5") and deleted
 * ("3") ones, one after the other. Each one the server accepts leaves the local cache; one it
 * refuses stays there for the next run. At the end the calendar is told to reload
 * ("com.escolaemmovimento.updateCalendar"). Started by BaseActivity.startEventSync when the device
 * comes online.
 */
public class AddEventService extends Service {

    public static final String ACTION_UPDATE_CALENDAR = "com.escolaemmovimento.updateCalendar";
    private static final String TAG = "AddEventService";

    private EventDataSource dataSource;
    private User user;
    /**
     * In-memory copy taken at start; events cached after that point wait for the next run.
     */
    private final List<Event> queue = new ArrayList<>();
    /**
     * True from the first sendNext until finish; a start command arriving meanwhile is ignored
     * instead of reloading the cache mid-run.
     */
    private boolean running;
    /**
     * Set by any removal from the cache; decides whether finish broadcasts the reload.
     */
    private boolean changed;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (running) {
            return START_NOT_STICKY;
        }
        user = SessionCache.getInstance(this).getSelectedUser();
        // With no user, no token or no network the service stops at once without touching the
        // cache, so pending events stay for a later start.
        if (user == null || AppUtils.isBlank(user.getToken()) || !AppUtils.isNetworkAvailable(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        dataSource = new EventRepository(this);
        List<Event> cached = dataSource.loadCachedEvents(this, user);
        queue.clear();
        if (cached != null) {
            queue.addAll(cached);
        }
        running = true;
        changed = false;
        sendNext();
        return START_NOT_STICKY;
    }

    private void sendNext() {
        if (queue.isEmpty()) {
            finish();
            return;
        }
        // Events go out in cache order. Example: cached [A "4", B null, C "3"] where C is refused.
        // A is added and then removed locally, B is only removed, and C is logged and stays
        // cached. The queue is then empty, changed is true, and the calendar is told to reload.
        final Event event = queue.remove(0);
        // A null status becomes "" so the switch cannot throw and falls to the default branch.
        String status = event.getStatus() == null ? "" : event.getStatus();
        Response.Listener<Event> sent = new Response.Listener<Event>() {
            @Override
            public void onResponse(Event response) {
                dataSource.removeEventLocally(AddEventService.this, user, event);
                changed = true;
                sendNext();
            }
        };
        // A refused event is not removed, so it is tried again on the next run; this run continues
        // with the next event.
        ErrorCallback failed = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                Log.w(TAG, "event " + event.getId() + " not sent: " + error);
                sendNext();
            }
        };
        switch (status) {
            case "4":
                // New events are sent without their id (withId false); edits and deletes carry it.
                dataSource.requestEventAdd(user.getToken(), buildForm(event, false), sent, failed);
                break;
            case "5":
                dataSource.requestEventEdit(user.getToken(), buildForm(event, true), sent, failed);
                break;
            case "3":
                dataSource.requestEventDelete(user.getToken(), buildForm(event, true), sent, failed);
                break;
            default:
                // Not pending: a copy of an event the server already has; it only leaves the cache.
                dataSource.removeEventLocally(this, user, event);
                changed = true;
                sendNext();
                break;
        }
    }

    /**
     * The event as the add/edit screen fills the form. A new event's local id is not sent.
     */
    private EventForm buildForm(Event event, boolean withId) {
        EventForm form = new EventForm();
        if (withId) {
            form.setId(event.getId());
        }
        form.setTitle(event.getTitle());
        form.setDescription(event.getDescription());
        form.setPlace(event.getPlace());
        form.setAllDay(event.isAllDay());
        form.setInitialDate(format(event.getInitialDate()));
        // With no final date, the initial date is used as both start and end.
        form.setFinalDate(format(event.getFinalDate() != null ? event.getFinalDate() : event.getInitialDate()));
        form.setIdEventType(event.getIdEventType());
        return form;
    }

    private static String format(Date date) {
        // Locale.US keeps the digits ASCII whatever the device locale; the pattern stops at
        // minutes with no seconds, and a null date stays null.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    private void finish() {
        running = false;
        if (changed) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_UPDATE_CALENDAR));
        }
        // stopSelf without a start id stops the service regardless of any starts that arrived
        // during the run.
        stopSelf();
    }
}
