package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.cropImage.CropImageActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf.ShowPdfActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.video.VideoPlayerActivity;
import testsupport.AppRun;

/** Jobs 4 (PDF viewer), 5 (crop) and 6 (video player), each opened the way the app opens it. */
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
    public void pdfViewerDownloadsTheFileAndAFailedDownloadShowsThePlainTitle() {
        String url = run.server.baseUrl() + "/arquivos/circular-uniforme.pdf";
        shadowOf(run.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShowPdfActivity.startShowPdf(main, new FileDescriptor(url));
        Activity viewer = run.next(main, 5000);
        DownloadManager dm = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);
        AppRun.waitUntil(() -> shadowOf(dm).getRequestCount() > 0, 5000);
        assertEquals("PDF", viewer.getTitle().toString());
    }

    @Test
    public void cropSavesTheCroppedImageAndHandsItBack() throws Exception {
        File source = new File(run.app.getCacheDir(), "foto.jpg");
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CropImageActivity.start(main, Uri.fromFile(source), true, 7);
        Activity crop = run.next(main, 5000);
        CropImageView view = crop.findViewById(R.id.crop_image_view);
        AppRun.waitUntil(() -> view.getCroppedImage() != null, 5000);
        crop.findViewById(R.id.crop_image_rotate_button).performClick();
        AppRun.idle();
        crop.findViewById(R.id.crop_image_save_button).performClick();
        AppRun.waitUntil(crop::isFinishing, 5000);
        ShadowActivity shadow = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Uri cropped = shadow.getResultIntent().getData();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), bounds);
        assertEquals(bounds.outWidth, bounds.outHeight);
    }

    @Test
    public void videoPlayerShowsTheFileItPlays() {
        FileDescriptor video = new FileDescriptor(run.server.baseUrl() + "/arquivos/aula-de-danca.mp4");
        video.setFileName("Vídeo da cozinha");
        VideoPlayerActivity.launcher.start(main, video);
        Activity player = run.next(main, 5000);
        assertEquals("Vídeo da cozinha", player.getTitle().toString());
    }
}
