/*
 * Fills dependency fields of specific screens by direct assignment. Each inject overload writes
 * the presenter obtained from the AppComponent, and the calendar screen also gets a new
 * EventService on the ActivityListener's context. Instances come only from the Builder, whose
 * build refuses to proceed unless both the listener and the component were set. Neither field is
 * therefore ever null here.
 */
package app.presentation.menu;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.events.CalendarFragment;
import data.EventService;
import app.di.AppComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.addEvent.AddEventActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.profile.UserProfileFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainBaseActivity;
import ui.preferences.PreferencesFragment;

/**
 * Per-screen injector: gives each screen (the ActivityListener's) its own resources presenter,
 * built by the AppComponent over the app-wide ResourcesService.
 */
public class AppInjector {

    private final ActivityListener activityListener;
    private final AppComponent appComponent;

    private AppInjector(Builder builder) {
        this.activityListener = builder.activityListener;
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Asks the component on every call; whether screens share one presenter depends on
     * AppComponent.
     */
    ResourcesPresenter resourcesPresenter() {
        return appComponent.getResourcesPresenter();
    }

    public void inject(SplashScreenActivity activity) {
        activity.resourcesPresenter = resourcesPresenter();
    }

    public void inject(MainBaseActivity activity) {
        activity.resourcesPresenter = resourcesPresenter();
    }

    public void inject(CalendarFragment fragment) {
        fragment.presenter = resourcesPresenter();
        // A new EventService is made for each inject call, built on the context held by the
        // ActivityListener.
        fragment.eventService = new EventService(activityListener.getContext());
    }

    public void inject(AddEventActivity activity) {
        // AddEventActivity receives the presenter in its field named loader.
        activity.loader = resourcesPresenter();
    }

    public void inject(PreferencesFragment fragment) {
        fragment.presenter = resourcesPresenter();
    }

    public void inject(UserProfileFragment fragment) {
        fragment.presenter = resourcesPresenter();
    }

    public static final class Builder {

        private ActivityListener activityListener;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder activityListener(ActivityListener activityListener) {
            this.activityListener = activityListener;
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        /** Fragments pass the component their host hands out (BaseFragment.getToolbarHost). */
        public Builder toolbarHost(AppComponent appComponent) {
            // Same as appComponent; whichever of the two is called last wins.
            return appComponent(appComponent);
        }

        /**
         * Checks the listener before the component and throws IllegalStateException naming the
         * first one missing.
         */
        public AppInjector build() {
            if (activityListener == null) {
                throw new IllegalStateException("ActivityListener must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new AppInjector(this);
        }
    }
}
