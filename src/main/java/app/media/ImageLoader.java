/*
 * Two static helpers for remote files. enqueueDownload checks its inputs and whether the system
 * download provider is enabled, builds a DownloadManager request and returns its id, with -1 for
 * every failure. preload blocks until Glide has the image in its disk cache. The class keeps no
 * state.
 */
package app.media;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;

/**
 * Fetches remote files: attachments through the system DownloadManager, and images into Glide's
 * cache ahead of use.
 */
public class ImageLoader {

    /**
     * The package whose enabled state decides whether enqueueing is worth trying.
     */
    private static final String DOWNLOAD_MANAGER_PACKAGE = "com.android.providers.downloads";

    /**
     * Enqueues the file's URL in the DownloadManager.
     *
     * @param showNotification     shows the system notification while and after downloading
     * @param visibleInDownloadsUi lists the file in the Downloads app
     * @param temporary            keeps the file in the DownloadManager's own storage (read back
     *                             by id) instead of a public directory
     * @param downloadDir          public directory to save into; null means Downloads
     * @return the download id, or -1 when the DownloadManager is missing or disabled, or the
     * URL cannot be downloaded
     */
    public static long enqueueDownload(FileDescriptor fd, DownloadManager downloadManager, PackageManager packageManager,
                                       boolean showNotification, boolean visibleInDownloadsUi, boolean temporary,
                                       String downloadDir) {
        // These guards run before any parsing, so a missing descriptor, manager or URL returns -1
        // without touching the system service.
        if (fd == null || downloadManager == null || TextUtils.isEmpty(fd.getFileUrl())) {
            return -1;
        }
        if (!isDownloadManagerEnabled(packageManager)) {
            return -1;
        }

        try {
            Uri uri = Uri.parse(fd.getFileUrl());
            // A name from the descriptor wins; otherwise URLUtil guesses one from the URL, for
            // example a URL ending in /report.pdf gives report.pdf.
            String fileName = !TextUtils.isEmpty(fd.getFileName())
                    ? fd.getFileName()
                    : URLUtil.guessFileName(fd.getFileUrl(), null, null);

            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(fileName);
            // On the platform, VISIBILITY_HIDDEN requires the DOWNLOAD_WITHOUT_NOTIFICATION
            // permission.
            request.setNotificationVisibility(showNotification
                    ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    : DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(visibleInDownloadsUi);
            // When temporary is set, no destination is given, so the file stays in the manager's
            // own storage and is reached through the returned id.
            if (!temporary) {
                request.setDestinationInExternalPublicDir(
                        TextUtils.isEmpty(downloadDir) ? Environment.DIRECTORY_DOWNLOADS : downloadDir, fileName);
            }
            // The returned id is what callers use to query or remove the download later.
            return downloadManager.enqueue(request);
        } catch (RuntimeException e) {
            // Bad URI scheme or destination not writable.
            e.printStackTrace();
            return -1;
        }
    }

    private static boolean isDownloadManagerEnabled(PackageManager packageManager) {
        // Without a PackageManager the check is skipped and the enqueue is attempted.
        if (packageManager == null) {
            return true;
        }
        try {
            int state = packageManager.getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE);
            // The default and enabled states both pass; only the three disabled states stop the
            // download.
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // Package not installed: the system DownloadManager is part of the platform, so let
            // the enqueue decide.
            return true;
        }
    }

    /**
     * Downloads the image into Glide's disk cache and waits for it. Runs off the main thread.
     */
    public static void preload(Context context, String url) throws ExecutionException, InterruptedException {
        // An empty or null URL is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The application context keeps the request off any screen's lifecycle. get blocks the
        // calling thread until the file is cached and wraps load failures in ExecutionException.
        Glide.with(context.getApplicationContext()).downloadOnly().load(url).submit().get();
    }
}
