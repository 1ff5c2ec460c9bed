/*
 * Tests the profile photo change reached from the arrival screen's options: picking a file,
 * cropping it square, uploading it and showing it, plus a refused storage permission. setUp grants
 * location permissions and feeds a GPS fix so the arrival screen can start. changePhotoScreen
 * walks from the last tab to the arrival screen, starts it, opens the options dialog and its photo
 * row, and waits until ChangeProfilePicFragment is the visible fragment. The first test passes
 * each activity result back by hand, from picker to crop to the screen, then checks the server
 * record, the presenter's URL and the served bytes; the second denies the permission and checks
 * that nothing else happens.
 */
package login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.cropImage.CropImageActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.user.changeImage.ChangeProfilePicFragment;
import stubs.server.ServerState;
import testsupport.AppRun;

/** Changing the profile photo from the arrival screen's options: pick, square crop, upload. */
@RunWith(RobolectricTestRunner.class)
public class ChangeProfilePhotoTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
        // The arrival screen, which offers the photo change, starts with a location.
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The GPS provider and location are switched on and a fix at the current time is simulated
        // for the shadow location manager.
        LocationManager manager = (LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.57);
        here.setLongitude(-46.66);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Main screen → "Mais" → "Estou chegando" → start → the options' "update photo" row. */
    private FragmentActivity changePhotoScreen() {
        FragmentActivity arrival = (FragmentActivity) run.openFromMoreTab("Estou chegando");
        View start = arrival.findViewById(R.id.btn_init_navigation);
        // The start button is shown only once the screen is ready, so the test waits up to 10 s
        // before clicking it.
        AppRun.waitUntil(() -> start.getVisibility() == View.VISIBLE, 10000);
        start.performClick();
        FragmentActivity screen = arrival;
        // A one-element array lets the waiting lambda store the fragment it finds, since a lambda
        // cannot assign a local variable.
        DialogFragment[] options = new DialogFragment[1];
        AppRun.waitUntil(() -> (options[0] = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("TrackerOptionsFragment")) != null, 5000);
        RecyclerView rows = options[0].getView().findViewById(R.id.recycler_view);
        // Measuring and laying out the list gives it a size so it binds its rows; without this
        // findViewHolderForAdapterPosition finds no holder. Position 2 is the photo row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppRun.idle();
        AppRun.waitUntil(() -> current(screen) instanceof ChangeProfilePicFragment, 5000);
        return screen;
    }

    /**
     * Returns the last visible fragment in the manager's list, taken as the one on top, or null
     * when none is visible.
     */
    private static Fragment current(FragmentActivity activity) {
        Fragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                top = fragment;
            }
        }
        return top;
    }

    @Test
    public void pickedPhotoIsCroppedSquareUploadedAndShown() throws Exception {
        // Granting storage up front skips the permission request, which the refusal test instead
        // exercises.
        shadowOf(run.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        run.installFilePicker("image/*");
        File picked = new File(run.app.getCacheDir(), "escolhida.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 120×60 image is deliberately not square, so a square result proves the crop
            // reshaped it.
            Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        FragmentActivity screen = changePhotoScreen();
        screen.findViewById(R.id.change_profile_pic_btn).performClick();
        AppRun.idle();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands the picker's answer back by hand as RESULT_OK with the file's URI, which makes the
        // screen open the crop activity.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Activity crop = run.next(screen, 5000);
        assertEquals(CropImageActivity.class, crop.getClass());
        assertTrue(crop.getIntent().getBooleanExtra("EXTRA_CROP_SQUARE_SHAPE", false));
        com.theartofdev.edmodo.cropper.CropImageView view = crop.findViewById(R.id.crop_image_view);
        // Saving waits until the crop view has loaded the image and can produce a cropped bitmap.
        AppRun.waitUntil(() -> view.getCroppedImage() != null, 5000);
        crop.findViewById(R.id.crop_image_save_button).performClick();
        AppRun.waitUntil(crop::isFinishing, 5000);
        ShadowActivity cropped = shadowOf(crop);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding bounds only reads the width and height without loading pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getResultIntent().getData().getPath(), bounds);
        assertEquals(bounds.outWidth, bounds.outHeight);
        // Passes the crop activity's result back to the screen, as the framework would on return,
        // which starts the upload.
        shadowOf(screen).receiveResult(crop.getIntent(), cropped.getResultCode(), cropped.getResultIntent());

        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Foto atualizada"), 10000);
        // The server stores a path built from the user's id, so only its prefix is checked.
        assertTrue(ServerState.text(run.server.state().userById("101"), "urlImagem").startsWith("/imagens/foto-101-"));
        ChangeProfilePicFragment fragment = (ChangeProfilePicFragment) current(screen);
        // After upload the presenter keeps the local cropped file's URI as its photo URL.
        assertEquals(cropped.getResultIntent().getData().toString(), fragment.getPresenter().getPhotoUrl());
        ImageView photo = screen.findViewById(R.id.change_profile_pic_image);
        AppRun.waitUntil(() -> photo.getDrawable() != null, 5000);
        // The address the upload answered serves the uploaded photo, not the placeholder.
        String url = com.google.gson.JsonParser.parseString(run.server.exchangesTo("/api/usuario/foto/v1").get(0).response)
                .getAsJsonObject().get("urlImagem").getAsString();
        // Fetching the URL the upload returned must give exactly the bytes of the cropped file.
        try (java.io.InputStream in = new java.net.URL(run.server.baseUrl() + url).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(new File(cropped.getResultIntent().getData().getPath()).toPath()),
                    in.readAllBytes());
        }
    }

    /** A refused storage permission says so and opens no picker. */
    @Test
    public void refusedStoragePermissionSaysSoAndOpensNoPicker() {
        FragmentActivity screen = changePhotoScreen();
        screen.findViewById(R.id.change_profile_pic_btn).performClick();
        AppRun.idle();
        // Without the storage grant the click asks for WRITE_EXTERNAL_STORAGE instead of opening
        // the picker.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Answers the request as denied, as the system dialog would.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AppRun.idle();
        assertEquals(screen.getString(R.string.send_fragment_permission_write_external_storage_denied),
                ShadowToast.getTextOfLatestToast());
        // The permission request itself is recorded as a started activity; after it nothing else
        // was started, so no picker opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // No upload request reached the server.
        assertTrue(run.server.exchangesTo("/api/usuario/foto/v1").isEmpty());
    }
}
