/*
 * Drives the message screens end to end under Robolectric and checks what the server stored. Each
 * test starts with a fresh AppRun in setUp and stops it in tearDown. Screens are opened with real
 * intents, and views are clicked or fed results, with AppRun.idle or waitUntil after each step so
 * that posted work and background replies land. Sending goes through send, which runs the started
 * SendMessageIntentService on its own thread and then reads the last stored message back from the
 * server state. Screens that return a result are bridged by hand through returnResult, because the
 * shadow does not deliver the result itself.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.SendMessageIntentService;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleMenuFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.DetailActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainBaseActivity;
import navigation.MessageUtils;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.cropImage.CropImageActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.addMessages.PostMessageFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.ConfigSendMessageActivity;
import app.media.FileUtils;
import app.news.post.NewsPostPresenter;
import testsupport.AppRun;

/**
 * Sending messages against the stand-in server: compose and its receivers, attachments, answer and
 * schedule settings, the sent list, and the choice dialogs handing their choice to their screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMessagesTest {

    /**
     * Shared by every helper for the application, the server state and launching screens; it is
     * replaced for each test, so no state carries between tests.
     */
    private AppRun run;

    @Before
    public void setUp() {
        // The run must exist before a saved user can be set on it, so these two calls cannot be
        // swapped.
        run = AppRun.start();
        run.savedUser("tok-ana-valido");
    }

    @After
    public void tearDown() {
        // Stops the run started in setUp, so the next test's AppRun.start begins from a fresh run.
        run.stop();
    }

    /** The menu item's screen, started with the intent navigation.MessageUtils builds for it. */
    private Activity open(MenuItem item) {
        Intent intent = new Intent(run.app, SimpleMenuFragmentActivity.class);
        // The menu item goes in parcelled with Parcels.wrap, so the screen has to unwrap it with
        // Parcels too.
        intent.putExtra("EXTRA_MENU", Parcels.wrap(item));
        // False keeps the floating button, matching the intent the app builds for this screen.
        intent.putExtra("EXTRA_HIDE_FAB", false);
        return run.launch(SimpleMenuFragmentActivity.class, intent);
    }

    /** Taps the row (the nearest clickable view) holding the text. */
    private static void tap(Activity activity, String text) {
        // Searching from the decor view also covers toolbars and dialogs attached to the window,
        // not only the content view.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // The message lists every text on the screen, which shows at once whether the label is
            // missing or only spelled differently.
            throw new AssertionError("no " + text + " in " + AppRun.texts(activity));
        }
        // Climbs until it reaches a clickable view or runs out of parents. If nothing above is
        // clickable, the click goes to the topmost view reached.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the click's posted work run before the caller looks at the result.
        AppRun.idle();
    }

    /**
     * Depth-first and in child order, so the first matching view wins. The text must match
     * exactly, so "Turma" does not match a view reading "Turmas".
     */
    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the service the screen started, as Android would, on a worker thread. */
    private void runStartedService() {
        // getNextStartedService removes the record it returns, so a second call sees only a later
        // start. The assertion makes sure the screen started the send service and no other.
        Intent intent = shadowOf(run.app).getNextStartedService();
        assertEquals(SendMessageIntentService.class.getName(), intent.getComponent().getClassName());
        // create() runs the service's onCreate before onHandleIntent is called, as Android would
        // do.
        SendMessageIntentService service =
                Robolectric.buildIntentService(SendMessageIntentService.class, intent).create().get();
        // onHandleIntent is protected, so it is reached by reflection. Running it off the main
        // thread keeps the main looper free for the toast that send waits for.
        new Thread(() -> {
            try {
                java.lang.reflect.Method handle = SendMessageIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }).start();
    }

    /** Robolectric gives no frames to the activity under a finished one: lay the list out as a frame would. */
    private static void relayout(View list) {
        // Remeasures with the list's current width and height as EXACTLY and lays it out at its
        // current bounds. The size stays the same, but the RecyclerView binds and positions its
        // rows, so their texts become searchable.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /**
     * The compose screen, once its resources have come back: the receivers screen it opens names
     * the school's own labels ("Turma") only from then on, before that the app's defaults.
     */
    private Activity compose() {
        Activity compose = open(new MenuItem("Enviar mensagem", 1, MenuItem.SEND_MESSAGE));
        // The compose screen is only usable for these tests once its presenter holds translations.
        // The wait gives up after 5000 ms.
        AppRun.waitUntil(() -> translationsLoaded(compose), 5000);
        return compose;
    }

    /**
     * True once NewsPostPresenter's private translations field is non-null. If no
     * PostMessageFragment is attached yet, it returns false so that waitUntil keeps polling.
     */
    private static boolean translationsLoaded(Activity compose) {
        for (Fragment fragment : ((FragmentActivity) compose).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PostMessageFragment) {
                try {
                    java.lang.reflect.Field field = NewsPostPresenter.class.getDeclaredField("translations");
                    field.setAccessible(true);
                    return field.get(((PostMessageFragment) fragment).postPresenter) != null;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return false;
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity from, ShadowActivity.IntentForResult request, Activity screen) {
        // Fails unless the screen has called finish, so a screen that did not save cannot hand
        // back a result.
        assertTrue(screen.isFinishing());
        // The request's own intent is passed back, so compose's onActivityResult sees the request
        // code it started with.
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppRun.idle();
    }

    /** Whether the compose list shows the text, laid out as a frame would. */
    private static boolean shows(Activity compose, String text) {
        // The list is laid out before reading, because rows that were never laid out show no text.
        relayout(compose.findViewById(R.id.recycler_view));
        return AppRun.texts(compose).contains(text);
    }

    /** The "To" line → receivers screen → whole classes, all → save → back on compose. */
    private void chooseAllClasses(Activity compose) {
        // Tapping the "To" field starts the receivers screen for a result.
        compose.findViewById(R.id.post_message_to_edit).performClick();
        // The request is only peeked, not removed, and it is read before run.next is called, to
        // keep it for returnResult.
        ShadowActivity.IntentForResult request = shadowOf(compose).peekNextStartedActivityForResult();
        Activity receivers = run.next(compose, 5000);
        tap(receivers, "Turma");
        AppRun.waitUntil(() -> AppRun.texts(receivers).contains("2º Ano B"), 5000);
        tap(receivers, "Selecionar todos");
        // The save item is invoked directly, and the AppRun.idle that follows lets the screen
        // finish before returnResult checks isFinishing.
        receivers.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        AppRun.idle();
        returnResult(compose, request, receivers);
        // Both class names joined with ", " show that every class came back as a receiver, not
        // just the first.
        AppRun.waitUntil(() -> shows(compose, "5º Ano A, 2º Ano B"), 5000);
    }

    /** Fills title and body, sends, and returns the message as the server stored it. */
    private JsonObject send(Activity compose, String title, String body) {
        ((EditText) compose.findViewById(R.id.post_message_title)).setText(title);
        ((EditText) compose.findViewById(R.id.post_message_body)).setText(body);
        // Send works only once receivers, title and body are all filled; an empty form gives a
        // toast instead, as the first test checks.
        shadowOf(compose).clickMenuItem(R.id.action_send_message);
        AppRun.idle();
        // The screen only starts the service, so the upload happens here.
        runStartedService();
        // The toast is the end signal, and the 10000 ms limit covers the worker thread's round
        // trip to the server.
        AppRun.waitUntil(() -> "Mensagem enviada".equals(ShadowToast.getTextOfLatestToast()), 10000);
        JsonArray sent = run.server.state().data("messages-and-documents").getAsJsonArray("mensagensEnviadas");
        // The last element is taken, because the message just sent is expected at the end of the
        // array.
        return sent.get(sent.size() - 1).getAsJsonObject();
    }

    /** The entry the server put in the receivers' feeds for the posted message. */
    private JsonObject feedEntry(JsonObject message) {
        // Matches on the numeric id, so the feed entry is tied to the stored message and not to
        // its title. If no entry matches, the loop ends in an AssertionError.
        for (JsonElement entry : run.server.state().data("feed").getAsJsonArray("entries")) {
            if (entry.getAsJsonObject().get("id").getAsLong() == message.get("id").getAsLong()) {
                return entry.getAsJsonObject();
            }
        }
        throw new AssertionError("not in the feeds: " + message);
    }

    /** Opens the compose overlay's schedule or answer entry and returns the settings screen. */
    private Activity settings(Activity compose, int entry) {
        // The config item opens an overlay inside compose, not a new screen; the two visibility
        // checks pin that it opens here and closes when an entry is picked.
        shadowOf(compose).clickMenuItem(R.id.action_config_message);
        AppRun.idle();
        assertEquals(View.VISIBLE, compose.findViewById(R.id.config_post_message_dialog_container).getVisibility());
        AppRun.click(compose.findViewById(entry));
        assertEquals(View.GONE, compose.findViewById(R.id.config_post_message_dialog_container).getVisibility());
        Activity config = run.next(compose, 5000);
        // Both the answer entry and the schedule entry lead to the same ConfigSendMessageActivity.
        assertEquals(ConfigSendMessageActivity.class, config.getClass());
        return config;
    }

    @Test
    public void composeChoosesWholeClassesAndPostsTheMessage() {
        Activity compose = compose();
        android.view.Menu menu = shadowOf(compose).getOptionsMenu();
        java.util.List<String> entries = new java.util.ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            entries.add(menu.getItem(i).getTitle().toString());
        }
        // Pins both the titles and their order in the menu.
        assertEquals("[Enviar, Configurações, Tirar foto, Imagem da galeria, Anexar arquivo]", entries.toString());
        // Sending with no receivers, title or body must stop at the toast.
        compose.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_message));
        AppRun.idle();
        assertEquals("Preencha destinatários, título e mensagem", ShadowToast.getTextOfLatestToast());
        // The record is peeked, so a null shows that no service was started at all.
        assertTrue(shadowOf(run.app).peekNextStartedService() == null);
        chooseAllClasses(compose);

        send(compose, "Reunião de pais", "Sexta às 19h no auditório.");
        // The first exchange to the publish endpoint must have answered with status OK.
        assertTrue(run.server.exchangesTo("/api/comunicacao/publicar-mensagem/v1").get(0).response.contains("\"status\":\"OK\""));
        // Once the send succeeds, the title is no longer shown in compose, meaning the form was
        // cleared.
        AppRun.waitUntil(() -> !shows(compose, "Reunião de pais"), 5000);
    }

    // ---- attachments ----

    /** The device's camera and pickers, as apps that answer the intents the compose screen sends. */
    private void installPickers() throws Exception {
        ComponentName picker = new ComponentName("com.exemplo.arquivos", "com.exemplo.arquivos.Escolher");
        ShadowPackageManager packages = shadowOf(run.app.getPackageManager());
        packages.addActivityIfNotPresent(picker);
        IntentFilter files = new IntentFilter(Intent.ACTION_GET_CONTENT);
        files.addCategory(Intent.CATEGORY_OPENABLE);
        files.addCategory(Intent.CATEGORY_DEFAULT);
        files.addDataType("image/*");
        files.addDataType("*/*");
        packages.addIntentFilterForActivity(picker, files);
        IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(picker, camera);
    }

    /** Taps the compose menu's attach item and returns the picker it started. */
    private static ShadowActivity.IntentForResult pick(Activity compose, int item) {
        shadowOf(compose).clickMenuItem(item);
        AppRun.idle();
        // This call removes the request it returns, so the next pick sees only the next request. A
        // null ends the test with the printed value.
        ShadowActivity.IntentForResult picker = shadowOf(compose).getNextStartedActivityForResult();
        assertTrue(String.valueOf(picker), picker != null);
        return picker;
    }

    /** The crop screen the picked photo opens: saved as it is, the crop goes back to compose. */
    private void cropAndReturn(Activity compose) {
        // As in chooseAllClasses, the request is peeked before run.next so that returnResult can
        // answer it.
        ShadowActivity.IntentForResult request = shadowOf(compose).peekNextStartedActivityForResult();
        Activity crop = run.next(compose, 5000);
        assertEquals(CropImageActivity.class, crop.getClass());
        CropImageView view = crop.findViewById(R.id.crop_image_view);
        // Saving is only tried once the crop view can produce an image, meaning the picked photo
        // has loaded.
        AppRun.waitUntil(() -> view.getCroppedImage() != null, 5000);
        AppRun.click(crop.findViewById(R.id.crop_image_save_button));
        AppRun.waitUntil(crop::isFinishing, 5000);
        returnResult(compose, request, crop);
    }

    /**
     * Names ending in ".jpg" get a real 60 by 40 JPEG so the crop screen can decode it; the byte
     * count is then ignored. Any other name gets that many zero bytes, for example 2048 for the
     * PDF.
     */
    private File file(String name, int bytes) throws Exception {
        File file = new File(run.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".jpg")) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[bytes]);
            }
        }
        return file;
    }

    /** The attachment row holding the text. */
    private static View row(Activity compose, String text) {
        // The text must be present, because a missing row would leave view null. It climbs to the
        // direct child of the RecyclerView, so a caller can search that whole row.
        View view = find(compose.findViewById(R.id.recycler_view), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A gallery photo and a camera photo through the crop, a file; rows; one removed; sent. */
    @Test
    @Config(qualifiers = "h1400dp")
    public void attachesPhotosAndAFileRemovesOneAndSendsThem() throws Exception {
        // With both permissions granted up front, picking goes straight to the pickers without a
        // permission prompt.
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installPickers();
        Activity compose = compose();

        ShadowActivity.IntentForResult gallery = pick(compose, R.id.action_add_image_from_gallery);
        assertEquals("image/*", gallery.intent.getType());
        // The gallery reply carries the photo as a file URI in its data, which leads on to the
        // crop screen.
        shadowOf(compose).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("praia.jpg", 0))));
        cropAndReturn(compose);
        ShadowActivity.IntentForResult pdf = pick(compose, R.id.action_add_file);
        // A 2048-byte PDF goes back without cropping, and its row must show the same size text
        // that FileUtils.formatSize gives for 2048.
        shadowOf(compose).receiveResult(pdf.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("cardapio.pdf", 2048))));
        AppRun.waitUntil(() -> shows(compose, "cardapio.pdf"), 5000);
        assertTrue(AppRun.texts(row(compose, "cardapio.pdf")).contains(FileUtils.formatSize(compose.getResources(), 2048)));
        // File rows hide the thumbnail that photo rows use.
        assertEquals(View.GONE, row(compose, "cardapio.pdf").findViewById(R.id.attach_image_thumbnail).getVisibility());

        ShadowActivity.IntentForResult camera = pick(compose, R.id.action_add_image_from_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera reply carries its bitmap in the "data" extra, not as a URI.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        shadowOf(compose).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        cropAndReturn(compose);
        RecyclerView list = compose.findViewById(R.id.recycler_view);
        // With no attachments the count is 1, as the refusal test asserts, so two photos and a
        // file give 4.
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 4, 5000);
        relayout(list);
        // The tall screen set in @Config lets all four rows be laid out, so getChildAt(3) is the
        // last row, the camera photo added last.
        AppRun.click(list.getChildAt(3).findViewById(R.id.attach_remove_button));
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 3, 5000);
        assertTrue(shows(compose, "cardapio.pdf"));

        chooseAllClasses(compose);
        JsonArray files = send(compose, "Fotos do passeio", "Seguem as fotos e o cardápio.").getAsJsonArray("anexos");
        // After the camera photo is removed, the gallery photo goes first with type IMAGEM and the
        // PDF second.
        assertEquals(2, files.size());
        assertEquals("IMAGEM", files.get(0).getAsJsonObject().get("tipo").getAsString());
        assertEquals("cardapio.pdf", files.get(1).getAsJsonObject().get("nome").getAsString());
        assertEquals(2, feedEntry(run.server.state().data("messages-and-documents").getAsJsonArray("mensagensEnviadas").get(12).getAsJsonObject())
                .getAsJsonArray("anexos").size());
    }

    /** Rules: storage refused → its message and no picker; a cancelled picker adds nothing; no picker app → nothing opens. */
    @Test
    public void refusedCancelledOrMissingPickersAddNothing() throws Exception {
        Activity compose = compose();
        shadowOf(compose).clickMenuItem(R.id.action_add_image_from_gallery);
        AppRun.idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(compose).getLastRequestedPermission();
        // With storage not granted, the gallery item asks for WRITE_EXTERNAL_STORAGE first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        compose.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        AppRun.idle();
        // Refusing leads to the explaining toast and no gallery picker.
        assertEquals("Sem acesso aos arquivos não é possível escolher a foto", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult started = shadowOf(compose).getNextStartedActivityForResult(); // the system's request
        assertTrue(started == null || !Intent.ACTION_GET_CONTENT.equals(started.intent.getAction()));

        shadowOf(run.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(compose).clickMenuItem(R.id.action_add_file);
        AppRun.idle();
        // With the permission granted but no app answering GET_CONTENT, nothing is started for a
        // result.
        assertTrue(shadowOf(compose).peekNextStartedActivityForResult() == null);
        installPickers();
        // A cancelled picker returns no data intent; compose must accept a null there.
        shadowOf(compose).receiveResult(pick(compose, R.id.action_add_file).intent, Activity.RESULT_CANCELED, null);
        // The count stays at 1, so no attachment row was added.
        assertEquals(1, ((RecyclerView) compose.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    // ---- answer and schedule settings ----

    /** Answer type from its dialog, a deadline in days → back on compose → sent with the message. */
    @Test
    public void answerSettingsGoWithTheMessage() {
        Activity compose = compose();
        Activity config = settings(compose, R.id.config_post_message_answer_btn);
        // "Sem resposta" is what the settings screen shows before anything is chosen.
        assertTrue(AppRun.texts(config).contains("Sem resposta"));
        tap(config, "Tipo de resposta");
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks list position 2 in the answer-type dialog. The server later stores tipoResposta
        // 2, and the feed stores "SN".
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        // Advances the main looper by 200 ms so that the dialog's click is handled and the label
        // updates.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(AppRun.texts(config).toString(), AppRun.texts(config).contains("Sim ou não"));
        // A tap on the "3 dias" row sets the answer deadline, stored as diasParaResposta 3.
        tap(config, "3 dias");
        shadowOf(config).clickMenuItem(R.id.action_save);
        AppRun.idle();
        // The request is removed here, because nothing else will read it.
        returnResult(compose, shadowOf(compose).getNextStartedActivityForResult(), config);

        chooseAllClasses(compose);
        JsonObject message = send(compose, "Passeio ao zoológico", "Autorizam a ida do seu filho?");
        assertEquals(2, message.get("tipoResposta").getAsInt());
        assertEquals(3, message.get("diasParaResposta").getAsInt());
        JsonObject entry = feedEntry(message);
        assertEquals("SN", entry.get("tipoResposta").getAsString());
        // The feed entry lists the students the server reached through the chosen classes.
        assertEquals("[\"A1\",\"A2\",\"A3\"]", entry.get("alunos").toString());
        assertTrue(entry.has("prazo"));
    }

    /** Sending in some days → back on compose → sent with the message, kept from the feeds until then. */
    @Test
    public void scheduleGoesWithTheMessage() {
        Activity compose = compose();
        Activity config = settings(compose, R.id.config_post_message_schedule_btn);
        // The parent of the "Enviar agora" text is taken as the options list itself, which
        // requires each row to be that text view.
        ListView options = (ListView) find(config.getWindow().getDecorView(), "Enviar agora").getParent();
        // The row position is taken from where the label falls in the list's texts, which assumes
        // one text per row in order.
        int position = AppRun.texts(options).indexOf("Enviar em 3 dias");
        options.performItemClick(options.getChildAt(position), position, position);
        shadowOf(config).clickMenuItem(R.id.action_save);
        AppRun.idle();
        returnResult(compose, shadowOf(compose).getNextStartedActivityForResult(), config);

        chooseAllClasses(compose);
        JsonObject message = send(compose, "Festa junina", "Será no sábado.");
        assertEquals(3, message.get("diasParaEnvio").getAsInt());
        // Days and a date exclude each other: choosing days leaves the scheduled date null.
        assertTrue(message.get("dataAgendamento").isJsonNull());
        // The entry is flagged agendada while it waits, so it stays out of the feeds until it is
        // due.
        assertTrue(feedEntry(message).get("agendada").getAsBoolean());
    }

    /** Rule: a chosen date replaces the days until sending; the message waits for it. */
    @Test
    public void scheduleOnAChosenDate() {
        Activity compose = compose();
        Activity config = settings(compose, R.id.config_post_message_schedule_btn);
        ListView options = (ListView) find(config.getWindow().getDecorView(), "Enviar agora").getParent();
        // Clicks position 3 first, then the last position, which is the one that opens
        // SetDateDialog.
        options.performItemClick(options.getChildAt(3), 3, 3);
        int last = options.getAdapter().getCount() - 1;
        options.performItemClick(options.getChildAt(last), last, last);
        AppRun.idle();
        app.dialogs.SetDateDialog dialog = (app.dialogs.SetDateDialog) ((FragmentActivity) config).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof app.dialogs.SetDateDialog).findFirst().get();
        ((android.widget.DatePicker) dialog.getView().findViewById(R.id.set_date_picker)).updateDate(2027, 2, 10);
        dialog.getView().findViewById(R.id.set_date_ok_button).performClick();
        AppRun.idle();
        assertTrue(AppRun.texts(options).toString(), AppRun.texts(options).contains("Enviar em 2027-03-10"));
        shadowOf(config).clickMenuItem(R.id.action_save);
        AppRun.idle();
        returnResult(compose, shadowOf(compose).getNextStartedActivityForResult(), config);

        chooseAllClasses(compose);
        JsonObject message = send(compose, "Formatura", "Reservem a data.");
        // The chosen date is sent with a fixed 08:00:00 time, and the days until sending become
        // null.
        assertEquals("2027-03-10 08:00:00", message.get("dataAgendamento").getAsString());
        assertTrue(message.get("diasParaEnvio").isJsonNull());
        // The feed stores the same instant in ISO form, with a "T" separator.
        assertEquals("2027-03-10T08:00:00", feedEntry(message).get("data").getAsString());
    }

    // ---- sent messages ----

    /** The signed-in user's menu item (or sub-menu item) of the type. */
    private static MenuItem menu(java.util.List<MenuItem> items, String type) {
        // Depth-first through sub-menus in list order, returning the first item whose fragment
        // type matches, or null when none does.
        for (MenuItem item : items) {
            MenuItem found = type.equals(item.getFragmentType()) ? item
                    : item.getSubMenus() == null ? null : menu(item.getSubMenus(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Main screen → "Mais" → "Mensagens enviadas": the sent list, its older page, refresh, a row's details, the button to compose. */
    @Test
    public void sentMessagesPageRefreshOpenAndCompose() {
        run.signInOptions();
        // Signing in through the launched app leads to the main screen, which is usable only once
        // loginResponse is set.
        MainBaseActivity main = (MainBaseActivity) run.next(run.launchApp(), 10000);
        AppRun.waitUntil(() -> main.loginResponse != null, 10000);
        // Opens the sent-messages item through the same navigation code the app uses, wherever it
        // sits in the menu tree.
        MessageUtils.openMenuItem(main, main.loginResponse, menu(main.loginResponse.getMenuItems(), MenuItem.SEE_SENT_MESSAGES));
        Activity sent = run.next(main, 5000);
        AppRun.waitUntil(() -> AppRun.texts(sent).contains("Aviso 12 da turma"), 5000);
        RecyclerView list = sent.findViewById(R.id.messages_posted_recycler_view);
        // The first page holds 10 messages.
        assertEquals(10, list.getAdapter().getItemCount());
        relayout(list);
        // Scrolling far past the end loads the next page, bringing the total to 12.
        list.scrollBy(0, 100000);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 12, 5000);

        // Copies an existing message, gives it a new id, a new title and a later data, and appends
        // it, so only a refresh can bring it in.
        JsonObject newer = run.server.state().data("messages-and-documents").getAsJsonArray("mensagensEnviadas").get(11).getAsJsonObject().deepCopy();
        newer.addProperty("id", 6200);
        newer.addProperty("titulo", "Aviso de hoje");
        newer.addProperty("data", "2026-11-30 10:00:00");
        run.server.state().data("messages-and-documents").getAsJsonArray("mensagensEnviadas").add(newer);
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) sent).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SwipeRefreshLayout.OnRefreshListener).findFirst().get()).onRefresh();
        AppRun.waitUntil(() -> {
            // Each poll scrolls to the top and lays out again, because the refreshed first page of
            // 10 shows the new message among its rows.
            list.scrollToPosition(0);
            relayout(list);
            return list.getAdapter().getItemCount() == 10 && AppRun.texts(sent).contains("Aviso de hoje");
        }, 5000);

        tap(sent, "Aviso de hoje");
        Activity details = run.next(sent, 5000);
        assertEquals(DetailActivity.class, details.getClass());
        AppRun.waitUntil(() -> AppRun.texts(details).contains("Aviso de hoje"), 5000);

        // The floating button on the sent list opens a fresh compose screen.
        sent.findViewById(R.id.main_fab).performClick();
        Activity compose = run.next(sent, 5000);
        assertTrue(compose.findViewById(R.id.post_message_title) != null);
    }
}
