/*
 * Checks WRITE_EXTERNAL_STORAGE for ZoomImageFragment and calls downloadCurrentImage straight away
 * when the permission is held. Otherwise the fragment shows its rationale with a DownloadRequest,
 * or the system dialog opens. handleResult then turns the answer into a download, a
 * never-ask-again notice or a denial. No state is kept here, so the image that downloads is
 * whichever one the fragment shows when the grant arrives.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Storage-permission flow of ZoomImageFragment's download action, in the form PermissionsDispatcher
 * gives it: download at once when the permission is held, otherwise show the rationale or ask,
 * and on the answer download, or report the denial.
 */
final class PermissionUtils {

    /**
     * The fragment has to pass its permission results to handleResult, which acts only on this
     * code.
     */
    private static final int REQUEST_DOWNLOAD = 10;
    private static final String[] PERMISSION_DOWNLOAD = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionUtils() {
    }

    static void requestDownload(ZoomImageFragment target) {
        if (target.getActivity() == null) {
            return;
        }
        // This class has the same simple name as the library's PermissionUtils, so the library
        // calls are written fully qualified.
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_DOWNLOAD)) {
            target.downloadCurrentImage();
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOAD)) {
            target.showPermissionRationale(new DownloadRequest(target));
        } else {
            target.requestPermissions(PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
        }
    }

    static void handleResult(ZoomImageFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_DOWNLOAD) {
            return;
        }
        if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
            target.downloadCurrentImage();
        } else if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOAD)) {
            target.onPermissionNeverAskAgain();
        } else {
            target.onPermissionDenied();
        }
    }

    private static final class DownloadRequest implements PermissionRequest {
        /**
         * Held weakly, so a pending rationale does not keep a destroyed fragment; both answers are
         * dropped once it has been collected.
         */
        private final WeakReference<ZoomImageFragment> weakTarget;

        private DownloadRequest(ZoomImageFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ZoomImageFragment target = weakTarget.get();
            if (target != null) {
                target.requestPermissions(PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD);
            }
        }

        @Override
        public void cancel() {
            ZoomImageFragment target = weakTarget.get();
            if (target != null) {
                target.onPermissionDenied();
            }
        }
    }
}
