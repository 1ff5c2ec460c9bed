/*
 * Drives the calendar tab of the main screen end to end under Robolectric. Each test starts an
 * AppRun, signs a saved user in and opens the tab. It then acts through views, option menus,
 * dialogs and the add/edit screen, and checks what the list shows as well as what the server state
 * and request log hold afterward. Events saved from the add screen are stored on the device and
 * reach the server only when the started AddEventService is run by hand. The helpers share main
 * and mainController, so openCalendar() must run first in every test.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowNetworkInfo;

import app.dialogs.SetClockDialog;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.AddEventService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.addEvent.AddEventActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.DetailActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainTabActivity;
import stubs.server.ServerState;
import testsupport.AppRun;

/** The calendar tab of the main screen against the stand-in school server. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private AppRun run;
    private MainTabActivity main;
    /**
     * Kept so backToMain() can replay the main screen's lifecycle after another activity was
     * opened over it.
     */
    private org.robolectric.android.controller.ActivityController<MainTabActivity> mainController;

    /** The user comes back to the main screen from the one opened over it. */
    private void backToMain() {
        // A return is simulated by pausing and resuming. The waits after each call rely on the
        // resume to bring server or stored changes into the list.
        mainController.pause().resume();
        AppRun.idle();
    }

    @Before
    public void setUp() {
        // Each test gets its own AppRun, which tearDown stops.
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Signed-in user → main screen → "Agenda" tab, until the server's events show. */
    private void openCalendar() {
        run.savedUser("tok-ana-valido");
        run.signInOptions();
        Activity splash = run.launchApp();
        // A one-element array is used because the lambda below cannot assign a local; it receives
        // the first activity intent the splash screen starts.
        Intent[] started = new Intent[1];
        AppRun.waitUntil(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null, 10000);
        // The main screen is built from that same intent, and setup() takes it through create,
        // start and resume.
        mainController = Robolectric.buildActivity(MainTabActivity.class, started[0]).setup();
        main = mainController.get();
        // Page 1 of the view pager is the calendar tab. The wait ends once a server event title is
        // on screen, or fails after 10 seconds.
        main.mVPager.setCurrentItem(1);
        AppRun.waitUntil(() -> AppRun.texts(main).contains("Consulta no dentista"), 10000);
    }

    private boolean shows(String text) {
        return AppRun.texts(main).contains(text);
    }

    /**
     * Brings position 0 of the calendar list back into view. The month test calls it before each
     * arrow click and then finds the arrow button by id.
     */
    private void scrollToTop() {
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.calendar_list_view)).scrollToPosition(0);
        AppRun.idle();
    }

    private void choose(int menuId, int row) {
        // Opens the filter through the same path a menu tap takes, then clicks the given row of
        // the list dialog. Rows count from 0, and getChildAt only sees rows that are laid out.
        main.onOptionsItemSelected(new RoboMenuItem(menuId));
        AppRun.idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(row), row, row);
        // the type list answers after a short delay
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** The sync the app asked to start since the last call, or null. */
    private Intent startedSync() {
        Intent found = null;
        // Drains every queued started service and keeps the last AddEventService one. Each call
        // therefore also empties the queue, and a later call sees only newer starts.
        for (Intent i; (i = shadowOf(run.app).getNextStartedService()) != null; ) {
            if (AddEventService.class.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    /** Runs the sync service the app started, as Android would. */
    private void runStartedSync() {
        Intent started = startedSync();
        assertNotNull("sync not started", started);
        // Creates the service with the app's own intent; startCommand passes flags 0 and start id
        // 1, as for a first start.
        Robolectric.buildService(AddEventService.class, started).create().startCommand(0, 1);
    }

    private static void clickDialogButton(String label) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList<View>. The list is one, and the cast through
        // ArrayList<?> gives the List-typed variable that type.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (ArrayList<?>) found, label,
                View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no button " + label, found.isEmpty());
        // Clicks the first match. With FIND_VIEWS_WITH_TEXT a text view matches when its text
        // contains the label, ignoring case.
        found.get(0).performClick();
        AppRun.idle();
    }

    private JsonObject serverEvent(String title) {
        // Returns the live JsonObject inside the server state, so changing it changes the server's
        // data, as the offline test does. Returns null when no event has that titulo.
        for (com.google.gson.JsonElement e : ServerState.array(run.server.state().data("calendar-and-support"), "events")) {
            if (title.equals(ServerState.text(e.getAsJsonObject(), "titulo"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void calendarTabShowsTheMonthAndItsArrowsChangeIt() {
        openCalendar();
        // The list writes times as start - end, and so far there is exactly one BuscarEventos
        // request.
        assertTrue(shows("15:00 - 16:00"));
        assertEquals(1, run.server.exchangesTo("/api/Agenda/BuscarEventos").size());

        scrollToTop();
        main.findViewById(R.id.calendar_next_month).performClick();
        // Each month change asks the server again, so the request count goes from 1 to 2. The
        // opening month's event then leaves the list.
        AppRun.waitUntil(() -> run.server.exchangesTo("/api/Agenda/BuscarEventos").size() == 2, 5000);
        AppRun.waitUntil(() -> !shows("Consulta no dentista"), 5000);

        scrollToTop();
        main.findViewById(R.id.calendar_prev_month).performClick();
        // Going back shows the first month's event again; only the list is checked here, not the
        // request count.
        AppRun.waitUntil(() -> shows("Consulta no dentista"), 5000);
    }

    @Test
    public void filtersByStudentAndByEventType() {
        openCalendar();
        assertTrue(shows("Prova de matemática"));
        // students: "all", "my events", Lucas, Marina
        choose(R.id.action_filter_students, 1);
        // Student row 1 hides "Prova de matemática" while "Consulta no dentista" stays listed.
        AppRun.waitUntil(() -> !shows("Prova de matemática"), 5000);
        assertTrue(shows("Consulta no dentista"));

        // Row 3, the last student entry, brings "Prova de matemática" back.
        choose(R.id.action_filter_students, 3);
        AppRun.waitUntil(() -> shows("Prova de matemática"), 5000);
        // types: "do not filter", Reunião, ...
        choose(R.id.action_filter_calendar, 1);
        // The first listed type leaves "Prova de matemática" out, and row 0 then lifts the type
        // filter again.
        AppRun.waitUntil(() -> !shows("Prova de matemática"), 5000);
        choose(R.id.action_filter_calendar, 0);
        AppRun.waitUntil(() -> shows("Prova de matemática"), 5000);
    }

    /** The event's row of the list. */
    private View row(String title) {
        RecyclerView list = main.findViewById(R.id.calendar_list_view);
        // Only laid-out rows are children, so an event scrolled out of view fails with the
        // AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.calendar_message);
            if (text != null && title.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the event's row of the list: its details screen. */
    private Activity openEvent(String title) {
        row(title).performClick();
        // run.next yields the activity started from main within 5000 ms, and a row tap must open
        // DetailActivity.
        Activity detail = run.next(main, 5000);
        assertEquals(DetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void openingAnEventShowsItsDetails() {
        openCalendar();
        Activity detail = openEvent("Consulta no dentista");
        // The detail texts are waited for before the title and the time range are checked; this
        // screen writes the range with "às".
        AppRun.waitUntil(() -> AppRun.texts(detail).contains("Lucas sai mais cedo."), 5000);
        assertTrue(AppRun.texts(detail).contains("Consulta no dentista"));
        assertTrue(AppRun.texts(detail).contains("15:00 às 16:00"));
    }

    /** Sets the time of one of the add screen's hour buttons with its clock dialog. */
    private static void pickTime(AddEventActivity add, int buttonId, int hour) {
        add.findViewById(buttonId).performClick();
        AppRun.idle();
        for (androidx.fragment.app.Fragment f : add.getSupportFragmentManager().getFragments()) {
            // Matches the clock dialog only once its view exists. The hour is set with minute 0
            // and confirmed with its OK button, so 10 means 10:00.
            if (f instanceof SetClockDialog && f.getView() != null) {
                TimePicker picker = f.getView().findViewById(R.id.set_clock_time_picker);
                picker.setHour(hour);
                picker.setMinute(0);
                f.getView().findViewById(R.id.set_clock_ok_button).performClick();
                AppRun.idle();
                return;
            }
        }
        // Reached when clicking the button brought up no SetClockDialog with a view.
        throw new AssertionError("no time picker");
    }

    /** The texts of the latest dialog the screen shows. */
    private static List<String> dialogTexts() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test when no dialog has been shown at all.
        assertNotNull("no dialog", dialog);
        return AppRun.texts(dialog.getWindow().getDecorView());
    }

    private AddEventActivity openAdd() {
        main.findViewById(R.id.main_fab).performClick();
        AddEventActivity add = (AddEventActivity) run.next(main, 5000);
        Spinner types = add.findViewById(R.id.add_event_spinner_type_event);
        // Returns only once the event type spinner has items, so tests save after the types have
        // loaded.
        AppRun.waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0, 5000);
        return add;
    }

    /** A long press on the event's row: the add screen, editing it. */
    private AddEventActivity openEdit(String title) {
        // The long press must report true, meaning it was handled, before the next activity is
        // taken as the edit screen.
        assertTrue(row(title).performLongClick());
        return (AddEventActivity) run.next(main, 5000);
    }

    private List<Event> storedEvents() {
        // Reads the events stored on the device for the session's selected user.
        return new app.data.remote.EventRepository(run.app).loadCachedEvents(run.app,
                app.session.SessionCache.getInstance(run.app).getSelectedUser());
    }

    /** The events stored on the device: title and status. */
    private String stored() {
        List<String> list = new ArrayList<>();
        for (Event e : storedEvents()) {
            // Each event becomes title:status, so one stored event prints as "[Ensaio do coral
            // (sala 2):4]".
            list.add(e.getTitle() + ":" + e.getStatus());
        }
        return list.toString();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline means no active network info at all (null), and online means a connected Wi-Fi
        // network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void addingAnEventStoresItThenTheSyncSendsIt() {
        openCalendar();
        AddEventActivity add = openAdd();
        ((EditText) add.findViewById(R.id.add_event_edit_text_title)).setText("Aniversário da vó");
        ((EditText) add.findViewById(R.id.add_event_edit_text_local)).setText("Casa da vó");
        pickTime(add, R.id.add_event_buttom_initial_hour, 10);
        pickTime(add, R.id.add_event_buttom_final_hour, 11);
        add.findViewById(R.id.action_bar_button_save_event).performClick();
        AppRun.idle();
        // Saving closes the add screen at once and shows the success dialog. The event reaches the
        // server only after runStartedSync().
        assertTrue(add.isFinishing());
        // dialogTexts() is read twice, once for the failure message and once for the check.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(add.getString(R.string.add_event_save_success)));

        // Running the sync by hand sends the stored event. The server then holds it with its local
        // text, and the list shows it.
        runStartedSync();
        AppRun.waitUntil(() -> serverEvent("Aniversário da vó") != null, 5000);
        assertEquals("Casa da vó", ServerState.text(serverEvent("Aniversário da vó"), "local"));
        AppRun.waitUntil(() -> shows("Aniversário da vó"), 5000);
    }

    @Test
    public void addChecksTitleAndDatesAndOfflineAddWaitsForTheSync() {
        openCalendar();
        AddEventActivity add = openAdd();
        add.findViewById(R.id.action_bar_button_save_event).performClick();
        AppRun.idle();
        // Saving with no title shows the fill-in-information dialog.
        assertTrue(dialogTexts().contains(add.getString(R.string.add_event_fulfill_information)));

        ((EditText) add.findViewById(R.id.add_event_edit_text_title)).setText("Reunião com a professora");
        pickTime(add, R.id.add_event_buttom_initial_hour, 15);
        // An end hour of 9 before a start of 15 is refused with the date error, and the screen
        // stays open.
        pickTime(add, R.id.add_event_buttom_final_hour, 9);
        add.findViewById(R.id.action_bar_button_save_event).performClick();
        AppRun.idle();
        assertTrue(dialogTexts().contains(add.getString(R.string.add_event_message_error_date)));
        assertFalse(add.isFinishing());

        setOnline(false);
        // Called only to empty the started-service queue, so the assertNull below sees just the
        // starts caused by the offline save.
        startedSync();
        // An end of 16 after the 15 start makes the times valid. Offline, the save still closes
        // the screen but starts no sync and sends nothing.
        pickTime(add, R.id.add_event_buttom_final_hour, 16);
        add.findViewById(R.id.action_bar_button_save_event).performClick();
        AppRun.idle();
        assertTrue(add.isFinishing());
        assertNull(startedSync());
        assertNull(serverEvent("Reunião com a professora"));

        // back online: the app starts the sync, which sends the stored event
        setOnline(true);
        // The app starts the sync in answer to this connectivity broadcast, and setOnline itself
        // sends none.
        run.app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        AppRun.idle();
        runStartedSync();
        AppRun.waitUntil(() -> serverEvent("Reunião com a professora") != null, 5000);
    }

    @Test
    public void editingAnEventOnlineSendsItToTheServer() {
        openCalendar();
        AddEventActivity edit = openEdit("Consulta no dentista");
        EditText title = edit.findViewById(R.id.add_event_edit_text_title);
        assertEquals("Consulta no dentista", title.getText().toString());
        title.setText("Consulta no ortodontista");
        edit.findViewById(R.id.action_bar_button_save_event).performClick();
        AppRun.waitUntil(edit::isFinishing, 5000);
        // The edit goes through exactly one EditarEvento request, and the server's event then has
        // the new titulo.
        assertEquals("Consulta no ortodontista", ServerState.text(serverEvent("Consulta no ortodontista"), "titulo"));
        assertEquals(1, run.server.exchangesTo("/api/Agenda/EditarEvento").size());
        backToMain();
        AppRun.waitUntil(() -> shows("Consulta no ortodontista"), 5000);
        // The list holds the new title once, not twice, and that row can be long-pressed for a
        // second edit.
        assertEquals(1, java.util.Collections.frequency(AppRun.texts(main), "Consulta no ortodontista"));

        // the edited event, listed once, can be edited again
        AddEventActivity again = openEdit("Consulta no ortodontista");
        ((EditText) again.findViewById(R.id.add_event_edit_text_title)).setText("Consulta de retorno");
        again.findViewById(R.id.action_bar_button_save_event).performClick();
        AppRun.waitUntil(again::isFinishing, 5000);
        assertNotNull(serverEvent("Consulta de retorno"));
    }

    @Test
    public void deletingAnEventAfterConfirmingRemovesItOnTheServer() {
        openCalendar();
        AddEventActivity edit = openEdit("Consulta no dentista");
        edit.findViewById(R.id.add_event_buttom_delete).performClick();
        AppRun.idle();
        // The delete button asks for confirmation. After yes the screen closes and the server no
        // longer has the event.
        assertTrue(dialogTexts().contains(edit.getString(R.string.add_event_delete_question)));
        clickDialogButton(edit.getString(R.string.dialog_message_yes));
        AppRun.waitUntil(edit::isFinishing, 5000);
        assertNull(serverEvent("Consulta no dentista"));
        backToMain();
        AppRun.waitUntil(() -> !shows("Consulta no dentista"), 5000);
    }

    @Test
    public void offlinePendingEventsAreEditedAndDeletedLocally() {
        // the school-wide event today, so it is in the month the tab opens on
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd ", java.util.Locale.US).format(new java.util.Date());
        // serverEvent returns the live object, so this moves the school-wide event into the month
        // the tab opens on. It must happen before openCalendar() fetches the events.
        serverEvent("Reunião de pais").addProperty("dataInicial", today + "19:00:00");
        serverEvent("Reunião de pais").addProperty("dataFinal", today + "20:30:00");
        openCalendar();
        // Goes offline only after the tab has loaded, so the add below is stored on the device
        // without a request.
        setOnline(false);
        AddEventActivity add = openAdd();
        ((EditText) add.findViewById(R.id.add_event_edit_text_title)).setText("Ensaio do coral");
        pickTime(add, R.id.add_event_buttom_initial_hour, 10);
        pickTime(add, R.id.add_event_buttom_final_hour, 11);
        add.findViewById(R.id.action_bar_button_save_event).performClick();
        AppRun.idle();
        backToMain();
        AppRun.waitUntil(() -> shows("Ensaio do coral"), 5000);
        // the school-wide event stays listed beside the stored one
        assertTrue(AppRun.texts(main.findViewById(R.id.calendar_list_view)).contains("Reunião de pais"));

        // edit while offline: stays a pending add, with the new title
        AddEventActivity edit = openEdit("Ensaio do coral");
        ((EditText) edit.findViewById(R.id.add_event_edit_text_title)).setText("Ensaio do coral (sala 2)");
        edit.findViewById(R.id.action_bar_button_save_event).performClick();
        AppRun.idle();
        assertTrue(edit.isFinishing());
        // Editing offline an event that was added offline makes no EditarEvento request. The
        // device store holds one event with the new title and status 4.
        assertTrue(run.server.exchangesTo("/api/Agenda/EditarEvento").isEmpty());
        assertEquals("[Ensaio do coral (sala 2):4]", stored());
        // removing another event (as the sync does once the server has it) keeps this one
        Event other = new Event();
        // An event whose only set field is id -1; removing it must leave the stored event
        // untouched.
        other.setId(-1);
        new app.data.remote.EventRepository(run.app).removeEventLocally(run.app,
                app.session.SessionCache.getInstance(run.app).getSelectedUser(), other);
        assertEquals("[Ensaio do coral (sala 2):4]", stored());
        backToMain();
        AppRun.waitUntil(() -> shows("Ensaio do coral (sala 2)"), 5000);

        // delete after confirming: the pending add is dropped, and the list drops it
        AddEventActivity again = openEdit("Ensaio do coral (sala 2)");
        again.findViewById(R.id.add_event_buttom_delete).performClick();
        AppRun.idle();
        clickDialogButton(again.getString(R.string.dialog_message_yes));
        assertTrue(again.isFinishing());
        // The confirmed delete closes the screen without an ExcluirEvento request, and the device
        // store ends empty.
        assertTrue(run.server.exchangesTo("/api/Agenda/ExcluirEvento").isEmpty());
        assertEquals("[]", stored());
        backToMain();
        AppRun.waitUntil(() -> !shows("Ensaio do coral (sala 2)"), 5000);
    }
}
