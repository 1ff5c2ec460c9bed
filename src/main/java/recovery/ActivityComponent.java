/*
 * Injector for the password-recovery screen. build requires an AppComponent, and inject fills the
 * activity's presenter through LoginModule.provideLoginPresenter and its dataService from that
 * AppComponent. The activity fields must be writable from this package for the assignments to
 * compile.
 */
package recovery;

import app.di.AppComponent;
import app.presentation.menu.ActivityListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.forgetPassword.RecoverPasswordActivity;
import login.LoginModule;

/**
 * Injects the password-recovery screen with its presenter and the account service.
 */
public final class ActivityComponent {

    private final AppComponent appComponent;

    private ActivityComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both fields are assigned on every call, so injecting again replaces the presenter with a new
     * one from LoginModule.
     */
    public void inject(RecoverPasswordActivity activity) {
        activity.presenter = LoginModule.provideLoginPresenter(appComponent);
        activity.dataService = appComponent.getDataService();
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityListener activityListener;

        public Builder activityListener(ActivityListener activityListener) {
            this.activityListener = activityListener;
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public ActivityComponent build() {
            // Fails fast here instead of at inject time, where a null appComponent would throw
            // from inside provideLoginPresenter or getDataService.
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new ActivityComponent(appComponent);
        }
    }
}
