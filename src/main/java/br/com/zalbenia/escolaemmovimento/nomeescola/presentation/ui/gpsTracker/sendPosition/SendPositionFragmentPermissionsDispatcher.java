// This file is what the PermissionsDispatcher annotation processor generates for
// SendPositionFragment (@NeedsPermission(ACCESS_FINE_LOCATION) requestLocation,
// @OnShowRationale showPermissionRationale, @OnPermissionDenied showPermissionDeniedMessage,
// @OnNeverAskAgain showPermissionNeverAskMessage); the annotations themselves were lost.
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.sendPosition;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes SendPositionFragment's location request: requestLocation runs at once when fine location
 * is already held. Otherwise the fragment either shows its rationale with a request object or asks
 * the system directly, and the answer returns through onRequestPermissionsResult.
 */
final class SendPositionFragmentPermissionsDispatcher {
    /**
     * Request code that onRequestPermissionsResult matches; the fragment has to forward its
     * permission results here for the flow to finish.
     */
    private static final int REQUEST_REQUESTLOCATION = 0;

    private static final String[] PERMISSION_REQUESTLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

    private SendPositionFragmentPermissionsDispatcher() {
    }

    static void requestLocationWithPermissionCheck(@NonNull SendPositionFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_REQUESTLOCATION)) {
            target.requestLocation();
        } else {
            // The rationale is shown only when the system reports an earlier denial and still
            // allows asking; on a first request the system dialog appears straight away.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                target.showPermissionRationale(new SendPositionFragmentRequestLocationPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull SendPositionFragment target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocation();
                } else {
                    // After a denial, a false rationale answer means the system will no longer
                    // show its dialog, so the never-ask message is shown instead of the plain
                    // denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                        target.showPermissionNeverAskMessage();
                    } else {
                        target.showPermissionDeniedMessage();
                    }
                }
                break;
            // Results for other request codes are ignored here.
            default:
                break;
        }
    }

    private static final class SendPositionFragmentRequestLocationPermissionRequest implements PermissionRequest {
        /**
         * Held weakly, so a rationale dialog left open does not keep a destroyed fragment in
         * memory; proceed and cancel do nothing once it is gone.
         */
        private final WeakReference<SendPositionFragment> weakTarget;

        private SendPositionFragmentRequestLocationPermissionRequest(@NonNull SendPositionFragment target) {
            this.weakTarget = new WeakReference<SendPositionFragment>(target);
        }

        @Override
        public void proceed() {
            SendPositionFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }

        @Override
        public void cancel() {
            SendPositionFragment target = weakTarget.get();
            if (target == null) return;
            // Declining the rationale is reported as a denial, the same as refusing the system
            // dialog.
            target.showPermissionDeniedMessage();
        }
    }
}
