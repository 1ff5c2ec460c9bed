/*
 * Finds or starts a DownloadManager download of the URL and passes the downloaded file's
 * descriptor to the view. attachView looks first for a finished download, then for one pending,
 * running or paused, and only otherwise asks the view to request one. onDownloadComplete repeats
 * the finished-download lookup once the view reports the end. The presenter keeps at most one open
 * ParcelFileDescriptor and a shown flag, so a view attached after a successful show triggers no
 * further lookup.
 */
package showpdf;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Gets the PDF at url onto the device through the DownloadManager (the view asks for the download)
 * and hands the downloaded file to the view. A copy downloaded earlier is shown without fetching it
 * again; a download still running is waited for.
 */
public class ShowPdfPresenter {

    private final Context context;
    private final String url;
    private ShowPdfView view;
    private ParcelFileDescriptor openFile;
    /**
     * Set only after showPdf received the descriptor; once true, attachView just stores the new
     * view and makes no lookup or view call.
     */
    private boolean shown;

    public ShowPdfPresenter(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void attachView(ShowPdfView view) {
        this.view = view;
        if (shown) {
            return;
        }
        // findDownload returns -1 when nothing matches, so a positive id means a match; a finished
        // download is preferred over one still in progress.
        if (findDownload(DownloadManager.STATUS_SUCCESSFUL) > 0) {
            showDownloaded();
        } else if (findDownload(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                | DownloadManager.STATUS_PAUSED) > 0) {
            // A download already under way is only waited for: no second request is made and
            // loading stays on until onDownloadComplete.
            view.setLoading(true);
        } else {
            view.setLoading(true);
            view.requestDownload(url);
        }
    }

    public void stop() {
        view = null;
    }

    /** The download the view started has finished: show it, or the error if it failed. */
    public void onDownloadComplete() {
        // With no view attached the result is dropped; a later attachView finds the finished
        // download through its own lookup.
        if (view == null) {
            return;
        }
        if (findDownload(DownloadManager.STATUS_SUCCESSFUL) > 0) {
            showDownloaded();
        } else {
            view.setLoading(false);
            // Any outcome other than a successful download of url, a failed download or none found
            // alike, is reported as this IOException.
            view.showError(new IOException("Download failed: " + url));
        }
    }

    /** Opens the PDF at url in another app. */
    public void openFile(String url, Context context) {
        // Uses the url and context passed in, not the fields; NEW_TASK lets a non-activity context
        // start the viewer, and the read grant lets it open a content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app able to open a PDF, the error reaches the screen only if a view is
            // attached.
            if (view != null) {
                view.showError(e);
            }
        }
    }

    private void showDownloaded() {
        long id = findDownload(DownloadManager.STATUS_SUCCESSFUL);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // Closes the descriptor from an earlier show first, so only one stays open.
            closeFile();
            openFile = dm.openDownloadedFile(id);
            view.setLoading(false);
            view.showPdf(openFile.getFileDescriptor());
            // On any failure shown stays false, so a later attachView looks up the download again.
            shown = true;
        } catch (FileNotFoundException | RuntimeException e) {
            // Covers a missing file as well as runtime errors from openDownloadedFile or the view.
            view.setLoading(false);
            view.showError(e);
        }
    }

    private void closeFile() {
        if (openFile != null) {
            try {
                openFile.close();
            } catch (IOException ignored) {
                // Already closed.
            }
            openFile = null;
        }
    }

    /** The newest download of url whose status is in statusMask, or -1. */
    private long findDownload(int statusMask) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // No DownloadManager service or no url gives the same -1 as an empty result.
        if (dm == null || url == null) {
            return -1;
        }
        long found = -1;
        // The filter is a bitmask, so a mask of several ORed statuses matches a download in any of
        // them.
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterByStatus(statusMask));
        if (cursor == null) {
            return -1;
        }
        try {
            int uriColumn = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
            int idColumn = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
            while (cursor.moveToNext()) {
                if (url.equals(cursor.getString(uriColumn))) {
                    // Keeps the highest matching id; e.g. ids 3 and 7 both matching url give 7.
                    found = Math.max(found, cursor.getLong(idColumn));
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even when a column read throws.
            cursor.close();
        }
        return found;
    }
}
