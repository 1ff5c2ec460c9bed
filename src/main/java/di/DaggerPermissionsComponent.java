/*
 * Hand-written injector for two fragments of the pick-up permissions screens. A Builder collects
 * an AppComponent, an ActivityListener and one module per fragment. Each inject call then asks its
 * module for a fresh presenter, hands that same instance to a fresh adapter, and adds a resources
 * presenter built from the listener's Context. Nothing is cached, so every inject builds new
 * objects.
 */
package di;

import android.content.Context;

import app.di.AppComponent;
import app.presentation.menu.ActivityListener;
import app.presentation.menu.PermissionsMenuPresenter;
import app.presentation.menu.ResourcesPresenter;
import app.repository.MenuRepository;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.list.PermissionsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.permissions.listEntrance.PermissionsListEntranceFragment;
import permissions.GpsPermissionsPresenter;
import permissions.PermissionsPresenter;

/**
 * Injector of the two pick-up permissions lists (in the form Dagger would generate it). The
 * resources presenter is built, as in AppInjector, over the AppComponent's ResourcesService.
 */
public final class DaggerPermissionsComponent {

    /**
     * Source of the ResourcesService used by every resources presenter built here.
     */
    private final AppComponent toolbarHost;
    /**
     * Only its Context is used, to reach the SessionCache.
     */
    private final ActivityListener activityListener;
    /**
     * Needed only by inject(PermissionsFragment); build does not check it.
     */
    private final PermissionsModule permissionsModule;
    /**
     * Needed only by inject(PermissionsListEntranceFragment); build does not check it.
     */
    private final FragmentModule fragmentModule;

    private DaggerPermissionsComponent(Builder builder) {
        this.toolbarHost = builder.toolbarHost;
        this.activityListener = builder.activityListener;
        this.permissionsModule = builder.permissionsModule;
        this.fragmentModule = builder.fragmentModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Built anew on each call, over the session cache of the listener's current Context, so the
     * two fragments never share one.
     */
    private ResourcesPresenter resourcesPresenter() {
        Context context = activityListener.getContext();
        return new PermissionsMenuPresenter(toolbarHost.resourcesService(), new MenuRepository(),
                SessionCache.getInstance(context));
    }

    public void inject(PermissionsFragment fragment) {
        // One presenter goes to both the fragment and its adapter, so the list shows the state
        // that the fragment drives.
        PermissionsPresenter presenter = permissionsModule.providePresenter();
        fragment.presenter = presenter;
        fragment.adapter = permissionsModule.provideAdapter(presenter);
        fragment.resourcesPresenter = resourcesPresenter();
    }

    public void inject(PermissionsListEntranceFragment fragment) {
        // Same pairing as above: the adapter must read from the fragment's own presenter.
        GpsPermissionsPresenter presenter = fragmentModule.providePresenter();
        fragment.mPresenter = presenter;
        fragment.mAdapter = fragmentModule.provideAdapter(presenter);
        fragment.mResourcesPresenter = resourcesPresenter();
    }

    public static final class Builder {
        private AppComponent toolbarHost;
        private ActivityListener activityListener;
        private PermissionsModule permissionsModule;
        private FragmentModule fragmentModule;

        private Builder() {
        }

        public Builder toolbarHost(AppComponent toolbarHost) {
            this.toolbarHost = toolbarHost;
            return this;
        }

        /**
         * activityModule and activityListener set the same field, so either name can be used.
         */
        public Builder activityModule(ActivityListener activityListener) {
            this.activityListener = activityListener;
            return this;
        }

        public Builder activityListener(ActivityListener activityListener) {
            return activityModule(activityListener);
        }

        public Builder permissionsModule(PermissionsModule permissionsModule) {
            this.permissionsModule = permissionsModule;
            return this;
        }

        public Builder fragmentModule(FragmentModule fragmentModule) {
            this.fragmentModule = fragmentModule;
            return this;
        }

        public DaggerPermissionsComponent build() {
            // Only the AppComponent and the listener are required here, because resourcesPresenter
            // needs both for either fragment.
            if (toolbarHost == null || activityListener == null) {
                throw new IllegalStateException("toolbarHost and activityModule must be set");
            }
            return new DaggerPermissionsComponent(this);
        }
    }
}
