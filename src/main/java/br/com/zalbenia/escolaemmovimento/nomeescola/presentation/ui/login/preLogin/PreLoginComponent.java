/*
 * The Builder collects an AppComponent and a PreLoginModule, and build requires both. inject fills
 * PreLoginActivity's two presenter fields from them. The module makes the login presenter from a
 * login service that LoginModule builds out of the AppComponent, while the resources presenter
 * comes straight from the AppComponent.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin;

import app.di.AppComponent;
import app.login.PreLoginModule;
import app.presentation.menu.ActivityListener;
import login.LoginModule;

/**
 * Injects the pre-login screen with its presenter (built for the screen's permissions) and the
 * app's resources presenter.
 */
public final class PreLoginComponent {

    private final AppComponent appComponent;
    private final PreLoginModule preLoginModule;

    private PreLoginComponent(AppComponent appComponent, PreLoginModule preLoginModule) {
        this.appComponent = appComponent;
        this.preLoginModule = preLoginModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(PreLoginActivity activity) {
        // Each inject call creates a new login service and a new presenter around it.
        activity.loginPresenter = preLoginModule.provideLoginPresenter(LoginModule.provideLoginService(appComponent));
        activity.resourcesPresenter = appComponent.getResourcesPresenter();
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityListener activityListener;
        private PreLoginModule preLoginModule;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder activityListener(ActivityListener activityListener) {
            this.activityListener = activityListener;
            return this;
        }

        public Builder preLoginModule(PreLoginModule preLoginModule) {
            this.preLoginModule = preLoginModule;
            return this;
        }

        public PreLoginComponent build() {
            // Only these two are checked; the activity listener may be left unset.
            if (appComponent == null || preLoginModule == null) {
                throw new IllegalStateException("AppComponent and PreLoginModule must be set");
            }
            return new PreLoginComponent(appComponent, preLoginModule);
        }
    }
}
