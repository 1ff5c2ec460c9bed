/*
 * Wires the first-login password fragment. The builder collects an AppComponent, and build()
 * refuses to go on without one. inject() then fills the fragment's presenter field from
 * LoginModule using that stored component, so build must come before any inject call.
 */
package auth;

import app.di.AppComponent;
import app.presentation.menu.ActivityListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.changePasswordOnFirstLogin.ChangePasswordOnFirstLoginFragment;
import login.LoginModule;

/**
 * Injects the first-login password screen with its presenter.
 */
public final class Injection {

    private final AppComponent appComponent;

    private Injection(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Writes the fragment's field directly, replacing any presenter it already had with the one
     * LoginModule provides for the stored component.
     */
    public void inject(ChangePasswordOnFirstLoginFragment fragment) {
        fragment.presenter = LoginModule.provideLoginPresenter(appComponent);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityListener listener;

        public Builder listener(ActivityListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Sets the AppComponent that build() checks for; without this call build() throws.
         */
        public Builder toolbarHost(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Injection build() {
            // Only the component is checked; the listener may be left unset.
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new Injection(appComponent);
        }
    }
}
