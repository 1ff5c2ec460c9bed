/*
 * Sets fields on two GPS permission fragments. The builder keeps an AppComponent, which the
 * profile-photo injection uses for its service factory and resources presenter. The repository
 * always comes from GpsTrackerModule.provideGpsRepository, so these screens share the app-wide
 * tracking instance. Both inject methods call requireContext, so the fragment must be attached
 * when they run.
 */
package tracker;

import android.content.Context;

import app.di.AppComponent;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsUserPermission;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.addImage.AddPermissionProfilePicFragment;
import profilephoto.ProfilePhotoPermissionPresenter;
import upload.PhotoUploadService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.newPermission.document.NewPermissionDocumentFragment;

/**
 * Injector of the GPS screens that only need the repository (in the form Dagger would generate
 * it).
 */
public final class DaggerGpsTrackerComponent {

    private final AppComponent appComponent;

    /**
     * Private; instances come only from Builder.build.
     */
    private DaggerGpsTrackerComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(NewPermissionDocumentFragment fragment) {
        fragment.gpsTrackerService = GpsTrackerModule.provideGpsRepository(fragment.requireContext());
    }

    /**
     * The permission details screen: its presenter works on that permission for the session's
     * user, with the app's UserService and a resources presenter of its own.
     */
    public void inject(AddPermissionProfilePicFragment fragment, GpsUserPermission permission) {
        Context context = fragment.requireContext();
        // The user is read from the session cache at injection time, so the presenter keeps
        // working on whichever user was selected then.
        SessionCache sessionCache = SessionCache.getInstance(context);
        // Each injection builds a new PhotoUploadService on the fragment's context and the
        // AppComponent's service factory.
        fragment.presenter = new ProfilePhotoPermissionPresenter(permission, sessionCache.getSelectedUser(),
                new PhotoUploadService(context, appComponent.getServiceFactory()),
                appComponent.getResourcesPresenter(),
                GpsTrackerModule.provideGpsRepository(context));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private GpsTrackerModule gpsTrackerModule;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder gpsTrackerModule(GpsTrackerModule gpsTrackerModule) {
            this.gpsTrackerModule = gpsTrackerModule;
            return this;
        }

        public DaggerGpsTrackerComponent build() {
            return new DaggerGpsTrackerComponent(appComponent);
        }
    }
}
