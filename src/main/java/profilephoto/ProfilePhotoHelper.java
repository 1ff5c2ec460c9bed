/*
 * Decides how to start the change-photo file search, given the storage permission. pickPhoto
 * starts the search at once when the permission is held. Otherwise it either has the fragment
 * explain the need through a PermissionRequest or requests the permission directly.
 * handlePermissionResult takes the system's answer and either starts the search or shows one of
 * two denial messages. A shared request code and permission array tie each answer to its request.
 */
package profilephoto;

import android.Manifest;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.user.changeImage.ChangeProfilePicFragment;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Storage-permission dispatch of the change-photo screen, written by hand in the shape
 * PermissionsDispatcher generates: the file search starts once the storage permission is held;
 * the screen explains why it is needed when Android asks for a rationale, and shows the denied
 * message otherwise.
 */
public final class ProfilePhotoHelper {

    /**
     * handlePermissionResult matches on this request code and ignores any other code.
     */
    private static final int REQUEST_STARTFILESEARCH = 0;

    private static final String[] PERMISSION_STARTFILESEARCH = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ProfilePhotoHelper() {
    }

    public static void pickPhoto(@NonNull ChangeProfilePicFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_STARTFILESEARCH)) {
            target.startFileSearch();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTFILESEARCH)) {
            target.requestStoragePermission(new StartFileSearchPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_STARTFILESEARCH, REQUEST_STARTFILESEARCH);
        }
    }

    public static void handlePermissionResult(@NonNull ChangeProfilePicFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STARTFILESEARCH) {
            return;
        }
        // verifyPermissions is true only when every result is a grant.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.startFileSearch();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTFILESEARCH)) {
            target.showStoragePermissionDeniedMessage();
        } else {
            target.showStoragePermissionDenied();
        }
    }

    private static final class StartFileSearchPermissionRequest implements PermissionRequest {

        /**
         * The reference is weak so a pending request does not keep the fragment alive; once it is
         * cleared, proceed and cancel do nothing.
         */
        private final WeakReference<ChangeProfilePicFragment> weakTarget;

        private StartFileSearchPermissionRequest(@NonNull ChangeProfilePicFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ChangeProfilePicFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Proceeding reuses the same request code, so the answer comes back through
            // handlePermissionResult.
            target.requestPermissions(PERMISSION_STARTFILESEARCH, REQUEST_STARTFILESEARCH);
        }

        @Override
        public void cancel() {
            ChangeProfilePicFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showStoragePermissionDenied();
        }
    }
}
