/*
 * A Builder takes the AppComponent through toolbarModule; inject then gives LoginFragment a new
 * login presenter and the AppComponent's resources presenter.
 */
package login;

import app.di.AppComponent;
import app.presentation.menu.ActivityListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.LoginFragment;

/**
 * Injects the login screen with its presenter and the app's resources presenter.
 */
public final class LoginComponent {

    /**
     * The one dependency; both injected fields come from it.
     */
    private final AppComponent appComponent;

    private LoginComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(LoginFragment fragment) {
        // Builds a fresh presenter on every inject, reading the server choice at that moment.
        fragment.loginPresenter = LoginModule.provideLoginPresenter(appComponent);
        fragment.resourcesPresenter = appComponent.getResourcesPresenter();
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityListener activityListener;

        public Builder activityModule(ActivityListener activityListener) {
            this.activityListener = activityListener;
            return this;
        }

        /**
         * Sets the AppComponent that build requires.
         */
        public Builder toolbarModule(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public LoginComponent build() {
            // Only the AppComponent is checked; the activity listener may be left unset.
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new LoginComponent(appComponent);
        }
    }
}
