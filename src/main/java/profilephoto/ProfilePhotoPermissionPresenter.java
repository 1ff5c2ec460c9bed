/*
 * Drives a screen for one GPS user permission: it uploads a chosen profile photo, revokes the
 * permission and decides whether the photo may still be changed. On attach it registers itself
 * with the resources presenter. Until a login result has arrived, it shows loading and requests
 * the user, and the outcome comes back through onLoginSuccess or onLoginError. Every view call is
 * guarded because stop clears the view while requests may still complete.
 */
package profilephoto;

import app.base.BasePresenter;

import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;

import repository.GpsRepository;
import services.UserService;

import callbacks.ResultCallback;

import api.ApiResponse;
import login.LoginResponse;

public final class ProfilePhotoPermissionPresenter extends BasePresenter implements PhotoPermissionView, ClientSelectionListener {

    private PhotoPermissionScreen view;
    private final User user;
    private final UserService service;
    private final GpsRepository gpsService;
    private final ResourcesPresenter resourcesPresenter;
    private final GpsUserPermission permission;
    /**
     * URI of the photo being uploaded; it is written into the permission on success and cleared on
     * failure.
     */
    private String photoUri;
    /**
     * Latest login result; while it is null, attachView requests the user again.
     */
    private LoginResponse result;
    /**
     * Set once revocation succeeds; from then on it blocks photo changes in canSavePhoto.
     */
    private boolean permissionRevoked;

    public ProfilePhotoPermissionPresenter(GpsUserPermission mGpsUserPermission, User mUser, UserService mService, ResourcesPresenter mResourcesPresenter, GpsRepository mGpsService) {
        permission = mGpsUserPermission;
        user = mUser;
        service = mService;
        resourcesPresenter = mResourcesPresenter;
        gpsService = mGpsService;
    }

    @Override
    public void onLoginSuccess(LoginResponse result) {
        if (view != null) {
            view.setLoading(false);
        }

        this.result = result;
    }

    @Override
    public void onLoginStatus(boolean isMonitor, String url) {
        // ignore
    }

    @Override
    public void onLoginError(Exception error, LoginResponse response) {
        if (view != null) {
            view.setLoading(false);
        }

        // The error response is kept even if null, in which case the next attachView loads the
        // user again.
        this.result = response;
    }

    @Override
    public void onFileSelected(FileData result) {
        if (result != null) {
            if (view != null) {
                view.setLoading(true);
            }

            // Stored before the request because the success callback needs it after the upload
            // finishes.
            photoUri = result.getUri().toString();

            service.uploadPhoto(result, permission.toUser(), new ResultCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse result) {
                    if (view != null) {
                        view.setLoading(false);
                    }

                    // Updating the local copy lets the redrawn permission show the new photo
                    // without reloading.
                    permission.user.imageUrl = photoUri;

                    if (view != null) {
                        view.showPermission(permission);
                    }

                    if (view != null) {
                        view.showPhotoSaved();
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (view != null) {
                        view.setLoading(false);
                    }

                    // Only the pending URI is dropped; permission.user.imageUrl keeps its previous
                    // value, so the redraw shows the old photo.
                    photoUri = null;

                    if (view != null) {
                        view.showPermission(permission);
                    }

                    if (view != null) {
                        view.showError(e);
                    }
                }
            });
        }
    }

    @Override
    public void attachView(PhotoPermissionScreen view) {
        this.view = view;

        resourcesPresenter.attachView(this);

        // Skipped once a result exists, so reattaching after a login response does not request the
        // user again.
        if (result == null) {
            if (this.view != null) {
                this.view.setLoading(true);
            }
            resourcesPresenter.loadUser(user, false);
        }
    }

    @Override
    public void revokePermission() {
        if (view != null) {
            view.setLoading(true);
        }

        // The returned subscription is tracked in the base presenter's subscriptions.
        getSubscriptions().add(gpsService.revokePermission(permission.id, new ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // The flag is set before the view check, so it holds even if the screen was
                // detached meanwhile.
                permissionRevoked = true;

                if (view != null) {
                    view.showPermission(permission);
                }

                if (view != null) {
                    view.setLoading(false);
                }

                if (view != null) {
                    view.showMessage(R.string.revoke_permission_success, true);
                }
            }

            @Override
            public void onError(Exception e) {
                permissionRevoked = false;

                if (view != null) {
                    view.setLoading(false);
                }

                if (view != null) {
                    view.showError(e);
                }
            }
        }));
    }

    @Override
    public void stop() {
        super.stop();

        // Detaching both the view and this listener means late callbacks find no view to update.
        view = null;
        resourcesPresenter.attachView(null);
        service.cancelRequests();
    }

    @Override
    public boolean canSavePhoto() {
        // A missing result counts as not allowed. For example, allowed true with an imageUrl
        // present returns false and shows the change-photo message; allowed false returns true
        // unless the permission was revoked.
        Boolean allowed = result != null ? result.isAllowed() : null;
        boolean isMonitor = allowed != null && allowed;

        if (permissionRevoked || (isMonitor && permission.user.imageUrl != null)) {
            if(view != null) {
                view.showMessage(R.string.change_photo_error, false);
            }
            return false;
        }

        return true;
    }
}
