// This file is what the PermissionsDispatcher annotation processor generates for
// RequisitionDetailsFragment (@NeedsPermission(WRITE_EXTERNAL_STORAGE) pickImage, pickGalleryImage
// and pickFile, @OnShowRationale requestStoragePermission, @OnPermissionDenied onStorageDenied,
// @OnNeverAskAgain onStorageDeniedAgain), under the method names the fragment calls; the
// annotations themselves were lost.
package app.requisition.ui;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the fragment's three storage-needing actions (image, gallery image and file picks)
 * through the runtime permission flow. Each request method either runs the action at once, asks
 * the fragment to show a rationale, or asks the system. handleResult resumes the action when the
 * answer arrives.
 */
final class RequisitionPermissionsDispatcher {
    /**
     * Each action has its own request code, though all three ask for the same permission, so
     * handleResult knows which pick to resume.
     */
    private static final int REQUEST_PICKIMAGE = 0;

    private static final String[] PERMISSION_PICKIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_PICKGALLERYIMAGE = 1;

    private static final String[] PERMISSION_PICKGALLERYIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_PICKFILE = 2;

    private static final String[] PERMISSION_PICKFILE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private RequisitionPermissionsDispatcher() {
    }

    /**
     * There are three outcomes. When the permission is already granted, pickImage runs at once.
     * When a rationale is due, the fragment gets a PermissionRequest it can proceed with or
     * cancel. Otherwise the system dialog opens with REQUEST_PICKIMAGE.
     */
    static void requestImagePermission(@NonNull RequisitionDetailsFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_PICKIMAGE)) {
            target.pickImage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKIMAGE)) {
                target.requestStoragePermission(new PickImagePermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_PICKIMAGE, REQUEST_PICKIMAGE);
            }
        }
    }

    /**
     * Same flow as requestImagePermission, resuming pickGalleryImage under code 1.
     */
    static void requestGalleryPermission(@NonNull RequisitionDetailsFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_PICKGALLERYIMAGE)) {
            target.pickGalleryImage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKGALLERYIMAGE)) {
                target.requestStoragePermission(new PickGalleryImagePermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_PICKGALLERYIMAGE, REQUEST_PICKGALLERYIMAGE);
            }
        }
    }

    /**
     * Same flow again, resuming pickFile under code 2.
     */
    static void requestFilePermission(@NonNull RequisitionDetailsFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_PICKFILE)) {
            target.pickFile();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKFILE)) {
                target.requestStoragePermission(new PickFilePermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_PICKFILE, REQUEST_PICKFILE);
            }
        }
    }

    /**
     * Results of Fragment.requestPermissions arrive in the fragment's onRequestPermissionsResult;
     * a pick resumes only when they are passed here with the same code. Unknown codes are ignored.
     */
    static void handleResult(@NonNull RequisitionDetailsFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PICKIMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickImage();
                } else {
                    // After a denial, no rationale means the system will no longer ask for the
                    // permission, which onStorageDeniedAgain handles; while a rationale is still
                    // due, it is a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKIMAGE)) {
                        target.onStorageDeniedAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;
            case REQUEST_PICKGALLERYIMAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickGalleryImage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKGALLERYIMAGE)) {
                        target.onStorageDeniedAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;
            case REQUEST_PICKFILE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickFile();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKFILE)) {
                        target.onStorageDeniedAgain();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class PickImagePermissionRequest implements PermissionRequest {
        /**
         * Weak, so a rationale left on screen does not keep a destroyed fragment alive; once the
         * fragment is collected, proceed and cancel do nothing.
         */
        private final WeakReference<RequisitionDetailsFragment> weakTarget;

        private PickImagePermissionRequest(@NonNull RequisitionDetailsFragment target) {
            this.weakTarget = new WeakReference<RequisitionDetailsFragment>(target);
        }

        @Override
        public void proceed() {
            RequisitionDetailsFragment target = weakTarget.get();
            if (target == null) return;
            // Asks the system with the same code, so the answer comes back through handleResult.
            target.requestPermissions(PERMISSION_PICKIMAGE, REQUEST_PICKIMAGE);
        }

        @Override
        public void cancel() {
            RequisitionDetailsFragment target = weakTarget.get();
            if (target == null) return;
            // Declining the rationale counts as a plain denial, never as the no-longer-asked case.
            target.onStorageDenied();
        }
    }

    /**
     * Same as PickImagePermissionRequest, bound to the gallery code.
     */
    private static final class PickGalleryImagePermissionRequest implements PermissionRequest {
        private final WeakReference<RequisitionDetailsFragment> weakTarget;

        private PickGalleryImagePermissionRequest(@NonNull RequisitionDetailsFragment target) {
            this.weakTarget = new WeakReference<RequisitionDetailsFragment>(target);
        }

        @Override
        public void proceed() {
            RequisitionDetailsFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_PICKGALLERYIMAGE, REQUEST_PICKGALLERYIMAGE);
        }

        @Override
        public void cancel() {
            RequisitionDetailsFragment target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }
    }

    /**
     * Same as PickImagePermissionRequest, bound to the file code.
     */
    private static final class PickFilePermissionRequest implements PermissionRequest {
        private final WeakReference<RequisitionDetailsFragment> weakTarget;

        private PickFilePermissionRequest(@NonNull RequisitionDetailsFragment target) {
            this.weakTarget = new WeakReference<RequisitionDetailsFragment>(target);
        }

        @Override
        public void proceed() {
            RequisitionDetailsFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_PICKFILE, REQUEST_PICKFILE);
        }

        @Override
        public void cancel() {
            RequisitionDetailsFragment target = weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }
    }
}
