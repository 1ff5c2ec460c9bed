package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        shadowOf(run.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShowPdfActivity.startShowPdf(main, new FileDescriptor(url));
        Activity viewer = run.next(main, 5000);
        DownloadManager dm = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);
        AppRun.waitUntil(() -> shadowOf(dm).getRequestCount() > 0, 5000);
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(dm).getRequest(0));
        assertEquals(url, download.getUri().toString());
        assertFalse(AppRun.texts(viewer).contains("Não foi possível abrir o PDF"));

        // Robolectric's download manager only records the request: it ends it as a device's does
        // when the file cannot be fetched
        download.setStatus(DownloadManager.STATUS_FAILED);
        viewer.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        AppRun.idle();
        assertTrue(AppRun.texts(viewer).toString(), AppRun.texts(viewer).contains("Não foi possível abrir o PDF"));
        assertEquals(View.GONE, viewer.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Ocorreu um erro. Tente novamente."));
    }

    @Test
    public void videoPlayerFetchesTheFileItWasOpenedWith() {
        FileDescriptor video = new FileDescriptor(run.server.baseUrl() + "/arquivos/aula-de-danca.mp4");
        video.setFileName("Aula de dança");
        VideoPlayerActivity.launcher.start(main, video);
        Activity player = run.next(main, 5000);
        assertEquals("Aula de dança", player.getTitle().toString());
        AppRun.waitUntil(() -> !run.server.exchangesTo("/arquivos/aula-de-danca.mp4").isEmpty(), 10000);
    }
}
