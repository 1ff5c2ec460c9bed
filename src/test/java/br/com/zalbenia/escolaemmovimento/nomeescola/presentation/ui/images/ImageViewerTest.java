/*
 * Tests the zoom image viewer as the app opens it over the signed-in main screen. Each test gets a
 * fresh AppRun in setUp, and tearDown stops it. openGallery starts the viewer with three image
 * addresses on the test server and returns the screen that run.next yields after main. One test
 * checks that the "n de m" title follows the pager. The other checks that the download action
 * enqueues nothing until the storage permission is granted, and afterwards hands the image to the
 * DownloadManager.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage.ZoomImageActivity;
import testsupport.AppRun;

/** The image viewer: its pages, and a download that needs the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /**
     * Created anew for every test, so no server or app state carries over between tests.
     */
    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * position is a zero-based index into the three addresses; the cast throws ClassCastException
     * if a screen other than the viewer comes next.
     */
    private ZoomImageActivity openGallery(int position) {
        run.savedUser("tok-ana-valido");
        Activity main = run.next(run.launchApp(), 10000);
        String base = run.server.baseUrl();
        ZoomImageActivity.startZoomImage(new String[]{base + "/imagens/cardapio.png", base + "/imagens/festa.png",
                base + "/imagens/artes.png"}, position, null, main);
        return (ZoomImageActivity) run.next(main, 5000);
    }

    @Test
    public void galleryShowsNofMAndSwipesBetweenImages() {
        ZoomImageActivity viewer = openGallery(1);
        ViewPager pager = viewer.findViewById(R.id.zoom_photo_view_pager);
        // The title is one-based, so opening at index 1 of 3 reads "2 de 3", and moving the pager
        // to index 2 reads "3 de 3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 de 3", viewer.getTitle().toString());
        pager.setCurrentItem(2);
        // The title is read only after idling, so the pager's page change has been handled first.
        AppRun.idle();
        assertEquals("3 de 3", viewer.getTitle().toString());
    }

    private static DownloadManager downloads(Activity activity) {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void downloadAsksForTheStoragePermissionThenStarts() {
        ZoomImageActivity viewer = openGallery(0);
        // Without the permission the screen asks for it first; nothing is downloaded yet.
        shadowOf(viewer).clickMenuItem(R.id.action_download);
        AppRun.idle();
        // Zero requests shows that the first click, made without the permission, enqueued nothing.
        assertEquals(0, shadowOf(downloads(viewer)).getRequestCount());

        // With it, the image is handed to the download manager and the user told. (Robolectric
        // numbers downloads from 0, a device from 1: one earlier download stands in for that.)
        downloads(viewer).enqueue(new DownloadManager.Request(Uri.parse(run.server.baseUrl() + "/arquivos/circular-uniforme.pdf")));
        // The permission is granted on the application's shadow, so the viewer's next permission
        // check passes.
        shadowOf(run.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(viewer).clickMenuItem(R.id.action_download);
        AppRun.idle();
        assertEquals("Download iniciado.", ShadowToast.getTextOfLatestToast());
        // Two requests are the one enqueued above plus the image; the first click added none.
        assertEquals(2, shadowOf(downloads(viewer)).getRequestCount());
    }
}
