/*
 * Decides whether ShowPdfFragment can download a URL now or has to wait for
 * WRITE_EXTERNAL_STORAGE. A URL that has to wait is kept in the static pendingUrl. It is read and
 * cleared either by onRequestPermissionsResult after a grant or by onFragmentResume when the
 * permission turns out to be held. The fragment has to forward both its permission results and its
 * resume to this class.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Storage-permission flow of ShowPdfFragment's download, as PermissionsDispatcher would generate
 * it: startDownload at once when the permission is held, otherwise the rationale or the system
 * request, then startDownload, or the denial message. A download whose permission was granted
 * outside the app (from the settings screen) while it waited starts when the screen resumes.
 */
final class ShowPdfFragmentPermissionsDispatcher {

    private static final int REQUEST_STARTDOWNLOAD = 11;
    private static final String[] PERMISSION_STARTDOWNLOAD = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds only one waiting URL: a new request replaces it, and every path that starts a download
     * clears it first, so the same URL never downloads twice.
     */
    private static String pendingUrl;

    private ShowPdfFragmentPermissionsDispatcher() {
    }

    static void startDownloadWithPermissionCheck(ShowPdfFragment target, String url) {
        // With no activity there is nothing to check the permission against, so the request is
        // dropped and no URL is stored.
        if (target.getActivity() == null) {
            return;
        }
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTDOWNLOAD)) {
            // Also cleared here, so a URL left waiting from an earlier refusal is not started
            // later by onFragmentResume.
            pendingUrl = null;
            target.startDownload(url);
        } else {
            pendingUrl = url;
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTDOWNLOAD)) {
                target.showDownloadPermissionDialog(new StartDownloadRequest(target));
            } else {
                target.requestPermissions(PERMISSION_STARTDOWNLOAD, REQUEST_STARTDOWNLOAD);
            }
        }
    }

    static void onRequestPermissionsResult(ShowPdfFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STARTDOWNLOAD) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            // Read and cleared before the download starts, so a later resume cannot start it
            // again; a null means no URL was waiting, and nothing happens.
            String url = pendingUrl;
            pendingUrl = null;
            if (url != null) {
                target.startDownload(url);
            }
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTDOWNLOAD)) {
            target.showDownloadStorageRationale();
        } else {
            target.showDownloadStorageDenied();
        }
    }

    /**
     * Called when the fragment resumes; picks up a grant made on the settings screen while the URL
     * waited.
     */
    static void onFragmentResume(ShowPdfFragment target) {
        if (pendingUrl != null && target.getActivity() != null
                && PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTDOWNLOAD)) {
            String url = pendingUrl;
            pendingUrl = null;
            target.startDownload(url);
        }
    }

    private static final class StartDownloadRequest implements PermissionRequest {
        private final WeakReference<ShowPdfFragment> weakTarget;

        private StartDownloadRequest(ShowPdfFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ShowPdfFragment target = weakTarget.get();
            if (target != null) {
                target.requestPermissions(PERMISSION_STARTDOWNLOAD, REQUEST_STARTDOWNLOAD);
            }
        }

        @Override
        public void cancel() {
            ShowPdfFragment target = weakTarget.get();
            if (target != null) {
                target.showDownloadStorageDenied();
            }
        }
    }
}
