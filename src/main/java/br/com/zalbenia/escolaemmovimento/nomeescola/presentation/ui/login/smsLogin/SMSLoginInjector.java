/*
 * Builds a new SMSLoginPresenter each time inject runs, over a login service that LoginModule
 * creates from the AppComponent. The AppComponent is passed through the builder's toolbarHost
 * method, and build throws IllegalStateException when it was never set.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.smsLogin;

import app.di.AppComponent;
import login.LoginModule;

/**
 * Injects the SMS sign-in screen with its presenter.
 */
public final class SMSLoginInjector {

    private final AppComponent appComponent;

    private SMSLoginInjector(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(SMSLoginFragment fragment) {
        fragment.presenter = new SMSLoginPresenter(LoginModule.provideLoginService(appComponent));
    }

    public static final class Builder {
        private AppComponent appComponent;

        public Builder toolbarHost(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public SMSLoginInjector build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new SMSLoginInjector(appComponent);
        }
    }
}
