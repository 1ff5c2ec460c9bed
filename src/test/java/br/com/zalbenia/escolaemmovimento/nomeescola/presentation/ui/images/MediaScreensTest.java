/*
 * Tests the PDF viewer and the video player, each opened from the signed-in main screen that setUp
 * launches. Robolectric's DownloadManager only records requests. The PDF tests therefore finish
 * each download by hand: they set the recorded request's status and broadcast
 * ACTION_DOWNLOAD_COMPLETE with that request's id. For the successful case, the Downloads provider
 * is registered under the "downloads" authority, and it serves the file the test writes into the
 * cache, named by download id. The video test checks the player's title and that the test server
 * received a request for the video's address.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf.ShowPdfActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.video.VideoPlayerActivity;
import testsupport.AppRun;

/** The PDF viewer and the video player, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    private AppRun run;
    /**
     * The launcher's main screen, shared by every test as the activity that opens the media
     * screens.
     */
    private Activity main;

    @Before
    public void setUp() {
        run = AppRun.start();
        run.savedUser("tok-ana-valido");
        main = run.next(run.launchApp(), 10000);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void pdfViewerAsksForTheFileAndAFailedDownloadSaysItCannotOpenIt() {
        String url = run.server.baseUrl() + "/arquivos/circular-uniforme.pdf";
        // The permission is granted before the viewer opens, so the viewer goes straight to
        // enqueuing the download.
        shadowOf(run.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShowPdfActivity.startShowPdf(main, new FileDescriptor(url));
        Activity viewer = run.next(main, 5000);
        DownloadManager dm = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);
        // The viewer enqueues the download on its own, so the test polls until the request exists;
        // it is index 0 because nothing else was enqueued in this test.
        AppRun.waitUntil(() -> shadowOf(dm).getRequestCount() > 0, 5000);
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(dm).getRequest(0));
        assertEquals(url, download.getUri().toString());
        // The error text must be absent before completion, so the later assertion shows that it
        // comes from the failed download.
        assertFalse(AppRun.texts(viewer).contains("Não foi possível abrir o PDF"));

        // Robolectric's download manager only records the request: it ends it as a device's does
        // when the file cannot be fetched
        download.setStatus(DownloadManager.STATUS_FAILED);
        // Id 0L matches the request's recorded index, because Robolectric numbers downloads from
        // 0.
        viewer.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        AppRun.idle();
        assertTrue(AppRun.texts(viewer).toString(), AppRun.texts(viewer).contains("Não foi possível abrir o PDF"));
        // On failure the viewer hides its progress bar and also shows the generic error dialog.
        assertEquals(View.GONE, viewer.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Ocorreu um erro. Tente novamente."));
    }

    /** The device's downloads provider: a finished download's file (cache/<id>.pdf), as openDownloadedFile reads it. */
    public static class Downloads extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The URI's last path segment is the download id, so id 1 maps to cache/1.pdf, opened
            // read-only; a missing file throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment() + ".pdf"),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * query, insert, delete and update do nothing and return null or 0; the viewer's read goes
         * through openFile and getType.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void downloadedPdfThatCannotBeShownSaysItCannotOpenIt() throws Exception {
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "downloads";
        // Registering under the "downloads" authority makes content URIs with that authority reach
        // this provider during the test.
        Robolectric.buildContentProvider(Downloads.class).create(downloads);
        String url = run.server.baseUrl() + "/arquivos/circular-uniforme.pdf";
        shadowOf(run.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadManager dm = (DownloadManager) run.app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric numbers downloads from 0, a device from 1: one earlier download stands in for that.
        dm.enqueue(new DownloadManager.Request(Uri.parse(url)));
        ShowPdfActivity.startShowPdf(main, new FileDescriptor(url));
        Activity viewer = run.next(main, 5000);
        // More than one request is awaited because the earlier enqueue took index 0, so the
        // viewer's own request is index 1 with id 1.
        AppRun.waitUntil(() -> shadowOf(dm).getRequestCount() > 1, 5000);

        // The device fetches the file and ends the download; the viewer opens it, and PdfRenderer
        // fails on it under Robolectric.
        try (InputStream in = new URL(url).openStream()) {
            // The file is named 1.pdf to match download id 1, which is where Downloads.openFile
            // looks.
            Files.write(new File(run.app.getCacheDir(), "1.pdf").toPath(), in.readAllBytes());
        }
        // The status is set before the broadcast, because the viewer checks the request's status
        // when the completion arrives.
        shadowOf(shadowOf(dm).getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        viewer.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        AppRun.idle();
        // The empty view and the error text show that an unrenderable file ends in the same
        // message as a failed download.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.show_pdf_frag_empty_view).getVisibility());
        assertTrue(AppRun.texts(viewer).toString(), AppRun.texts(viewer).contains("Não foi possível abrir o PDF"));
    }

    @Test
    public void videoPlayerFetchesTheFileItWasOpenedWith() {
        FileDescriptor video = new FileDescriptor(run.server.baseUrl() + "/arquivos/aula-de-danca.mp4");
        // The file name becomes the player's title, which is asserted below.
        video.setFileName("Aula de dança");
        VideoPlayerActivity.launcher.start(main, video);
        Activity player = run.next(main, 5000);
        assertEquals("Aula de dança", player.getTitle().toString());
        // Polls until the test server has recorded an exchange for the video path, which shows
        // that the player fetched the address it was given.
        AppRun.waitUntil(() -> !run.server.exchangesTo("/arquivos/aula-de-danca.mp4").isEmpty(), 10000);
    }
}
