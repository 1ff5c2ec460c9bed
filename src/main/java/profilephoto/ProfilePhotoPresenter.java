/*
 * Drives the change-photo screen for one user. It loads the user's resources through
 * ResourcesPresenter, listening to it as a ClientSelectionListener. It uploads a picked file
 * through UserService and answers whether the photo may change. canSavePhoto reads the login
 * response kept in result, so the user counts as a monitor only after that response has arrived.
 * attachView sets the view and stop clears it; photoUri holds the local photo from the start of an
 * upload until its outcome.
 */
package profilephoto;

import app.base.BasePresenter;

import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;

import services.UserService;

import callbacks.ResultCallback;

import api.ApiResponse;
import login.LoginResponse;

/**
 * Presenter for the signed-in user's profile photo. Uploads a chosen file and decides whether the
 * photo may still be changed.
 */
public final class ProfilePhotoPresenter extends BasePresenter implements ProfilePhotoView, ClientSelectionListener {

    private ProfilePhotoScreen view;
    private final User user;
    private final UserService service;
    private final ResourcesPresenter resourcesPresenter;
    /**
     * URI of the photo being uploaded. It overrides the user's stored URL until an upload fails.
     */
    private String photoUri;
    /**
     * The latest response from ResourcesPresenter. While it is null, attachView keeps reloading
     * and canSavePhoto allows the change.
     */
    private LoginResponse result;

    public ProfilePhotoPresenter(User mUser, UserService mService, ResourcesPresenter mResourcesPresenter) {
        user = mUser;
        service = mService;
        resourcesPresenter = mResourcesPresenter;
    }

    @Override
    public void onLoginSuccess(LoginResponse loginResponse) {
        // Ends the loading that attachView started.
        if (view != null) {
            view.setLoading(false);
        }

        this.result = loginResponse;
    }

    @Override
    public void onLoginStatus(boolean isMonitor, String url) {
        // ignore
    }

    @Override
    public String getPhotoUrl() {
        // The locally selected photo wins. After a failed upload, photoUri is null and the stored
        // URL is shown again.
        return photoUri == null ? user.getImageURL() : photoUri;
    }

    @Override
    public void onLoginError(Exception error, LoginResponse response) {
        if (view != null) {
            view.setLoading(false);
        }

        // The response is stored even on error. If it is null, the next attachView reloads the
        // user.
        this.result = response;
    }

    /**
     * stop() clears view, so every callback here re-checks it before use.
     */
    @Override
    public void attachView(ProfilePhotoScreen view) {
        this.view = view;

        // This presenter registers as listener before loadUser, so the response reaches
        // onLoginSuccess or onLoginError here.
        resourcesPresenter.attachView(this);


        // The user is loaded only until a response is held. Re-attaching after that shows no
        // loading state.
        if (result == null) {
            if (this.view != null) {
                this.view.setLoading(true);
            }
            resourcesPresenter.loadUser(user, false);
        }
    }

    @Override
    public void onFileSelected(FileData result) {
        // A null file does nothing, not even show loading.
        if (result != null) {
            if (view != null) {
                view.setLoading(true);
            }

            // Set before the upload so getPhotoUrl shows the new photo once the upload succeeds.
            photoUri = result.getUri().toString();

            // The ApiResponse itself is not read; success alone is enough to show the new photo.
            service.uploadPhoto(result, user, new ResultCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse result) {
                    if (view != null) {
                        view.setLoading(false);
                    }

                    if (view != null) {
                        // getPhotoUrl now returns photoUri, so the screen shows the uploaded
                        // file's URI.
                        view.showPhotoUrl(getPhotoUrl());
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

                    // Falling back to the stored URL undoes the local preview.
                    photoUri = null;

                    if (view != null) {
                        view.showPhotoUrl(getPhotoUrl());
                    }

                    if (view != null) {
                        view.showError(e);
                    }
                }
            });
        }
    }

    @Override
    public void stop() {
        super.stop();

        // View and listener are dropped before pending uploads are cancelled.
        view = null;
        resourcesPresenter.attachView(null);
        // The view is already null, so any callback still delivered after cancelling finds no
        // screen.
        service.cancelRequests();
    }

    @Override
    public boolean canSavePhoto() {
        // A null response or a null isAllowed both count as not a monitor.
        Boolean allowed = result != null ? result.isAllowed() : null;
        boolean isMonitor = allowed != null && allowed;
        // A monitor whose user already has an image URL cannot change it. Everyone else can.
        if (isMonitor && user.getImageURL() != null) {
            if(view != null) {
                // The reason for refusal is shown here, so callers only act on the returned false.
                view.showErrorMessage(R.string.change_photo_error);
            }
            return false;
        }

        return true;
    }
}
