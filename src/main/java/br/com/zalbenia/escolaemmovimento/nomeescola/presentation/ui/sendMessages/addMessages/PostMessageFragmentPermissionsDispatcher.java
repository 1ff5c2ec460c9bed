/*
 * Routes the three attach actions through a runtime-permission check before the fragment opens a
 * picker. Each action maps to one request code and one permission set. check either runs the
 * action at once, hands the fragment a rationale holding a pending Request, or asks the system.
 * The system's answer comes back only through handleResult, which reruns the same action or calls
 * the matching denial callback. The pending Request's proceed and cancel lead to those same two
 * ends.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.addMessages;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Permission flow of the compose screen's attach actions, as PermissionsDispatcher would generate
 * it: the picker opens at once when the permissions are held, otherwise after the storage
 * rationale and the system request; a refusal shows the denial message.
 */
final class PostMessageFragmentPermissionsDispatcher {

    /**
     * The three codes must stay distinct from each other and from any other permission request
     * codes the fragment uses, because handleResult and run tell the actions apart by code alone.
     */
    private static final int REQUEST_CAMERA_IMAGE = 21;
    private static final int REQUEST_GALLERY_IMAGE = 22;
    private static final int REQUEST_FILE = 23;
    /**
     * Taking a photo needs both camera and storage; picking from the gallery or a file needs
     * storage only.
     */
    private static final String[] PERMISSION_CAMERA_IMAGE =
            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] PERMISSION_STORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PostMessageFragmentPermissionsDispatcher() {
    }

    static void requestCameraImage(PostMessageFragment target) {
        check(target, PERMISSION_CAMERA_IMAGE, REQUEST_CAMERA_IMAGE);
    }

    static void requestGalleryImage(PostMessageFragment target) {
        check(target, PERMISSION_STORAGE, REQUEST_GALLERY_IMAGE);
    }

    static void requestFile(PostMessageFragment target) {
        check(target, PERMISSION_STORAGE, REQUEST_FILE);
    }

    static void handleResult(PostMessageFragment target, int requestCode, int[] grantResults) {
        // Results for any other code are ignored, so the fragment can forward every permission
        // result here.
        if (requestCode != REQUEST_CAMERA_IMAGE && requestCode != REQUEST_GALLERY_IMAGE && requestCode != REQUEST_FILE) {
            return;
        }
        // The action runs only when every requested permission was granted; one refusal leads to a
        // denial callback.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            run(target, requestCode);
        } else if (requestCode == REQUEST_FILE) {
            target.onWriteStorageDeniedForFile();
        } else {
            target.onWriteStorageDenied();
        }
    }

    private static void check(PostMessageFragment target, String[] permissions, int requestCode) {
        // A fragment with no activity can neither check nor request, so the action is dropped
        // silently.
        if (target.getActivity() == null) {
            return;
        }
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), permissions)) {
            run(target, requestCode);
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
            // All three actions use the storage rationale, the camera one included.
            target.showStoragePermissionRationale(new Request(target, permissions, requestCode));
        } else {
            target.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Any code other than the two image codes opens the file picker; only the three known codes
     * reach here.
     */
    private static void run(PostMessageFragment target, int requestCode) {
        if (requestCode == REQUEST_CAMERA_IMAGE) {
            target.requestCameraImage();
        } else if (requestCode == REQUEST_GALLERY_IMAGE) {
            target.requestGalleryImage();
        } else {
            target.requestFile();
        }
    }

    private static final class Request implements PermissionRequest {
        private final WeakReference<PostMessageFragment> weakTarget;
        private final String[] permissions;
        private final int requestCode;

        private Request(PostMessageFragment target, String[] permissions, int requestCode) {
            // Held weakly so that a rationale left on screen does not keep a destroyed fragment
            // alive; proceed and cancel then do nothing.
            this.weakTarget = new WeakReference<>(target);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            PostMessageFragment target = weakTarget.get();
            if (target != null) {
                target.requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void cancel() {
            PostMessageFragment target = weakTarget.get();
            if (target != null) {
                if (requestCode == REQUEST_FILE) {
                    target.onWriteStorageDeniedForFile();
                } else {
                    target.onWriteStorageDenied();
                }
            }
        }
    }
}
