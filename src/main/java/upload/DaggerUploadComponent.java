/*
 * Hand-written wiring for the change-photo fragment. The builder collects the app component and
 * the upload request, build checks that both are set, and inject assigns new objects straight into
 * the fragment's fields. Each inject call creates a fresh upload service from the request's
 * context and the app's service factory, plus a new photo presenter and attachment picker, so
 * nothing is shared between fragments.
 */
package upload;

import app.di.AppComponent;
import app.presentation.menu.ActivityListener;
import attachments.AttachmentPresenter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.user.changeImage.ChangeProfilePicFragment;
import profilephoto.ProfilePhotoPresenter;

/**
 * Injects the change-photo screen: the photo presenter for the requested user, and the picker
 * that finds the photo.
 */
public final class DaggerUploadComponent {

    private final AppComponent appComponent;
    private final UploadRequest request;

    /**
     * Private, so instances come only from build() after its null checks.
     */
    private DaggerUploadComponent(AppComponent appComponent, UploadRequest request) {
        this.appComponent = appComponent;
        this.request = request;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Must run before the fragment touches presenter or searchFilePresenter. The photo presenter
     * uploads for request.getUser().
     */
    public void inject(ChangeProfilePicFragment fragment) {
        PhotoUploadService service = new PhotoUploadService(request.getContext(), appComponent.getServiceFactory());
        fragment.presenter = new ProfilePhotoPresenter(request.getUser(), service, appComponent.getResourcesPresenter());
        fragment.searchFilePresenter = new AttachmentPresenter();
    }

    public static final class Builder {
        private AppComponent appComponent;
        private UploadRequest request;
        private ActivityListener listener;

        /**
         * Each setter returns the builder so calls can chain; calling one twice keeps the last
         * value.
         */
        public Builder withHost(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder withRequest(UploadRequest request) {
            this.request = request;
            return this;
        }

        public Builder withListener(ActivityListener listener) {
            this.listener = listener;
            return this;
        }

        public DaggerUploadComponent build() {
            // The listener may be left unset. A missing host or request fails here instead of with
            // a NullPointerException inside inject.
            if (appComponent == null || request == null) {
                throw new IllegalStateException("AppComponent and UploadRequest must be set");
            }
            return new DaggerUploadComponent(appComponent, request);
        }
    }
}
