/*
 * Static factories with no state; each call builds new service and presenter objects from the
 * AppComponent.
 */
package login;

import android.content.Context;

import app.di.AppComponent;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import data.ProfileProvider;
import services.LoginService;
import urls.UrlBuilder;

/**
 * Builds the sign-in services and presenters the login-area screens are injected with.
 */
public final class LoginModule {

    private LoginModule() {
    }

    /**
     * A new LoginService on each call.
     */
    public static LoginService provideLoginService(AppComponent appComponent) {
        return new LoginService(appComponent.getServiceFactory(), appComponent.getSessionCache());
    }

    /**
     * The presenter's server before sign-in: the one chosen in the server-URL chooser, else the
     * app's pre-login server.
     */
    public static LoginPresenter provideLoginPresenter(AppComponent appComponent) {
        Context context = appComponent.getContext();
        // The raw pre-login address is passed along too, so the presenter can tell when a screen
        // still shows the app default and swap in the chosen server.
        String appBaseUrl = context.getString(R.string.base_api_pre_login);
        String defaultBaseUrl = UrlBuilder.build(context, appBaseUrl);
        return new LoginPresenter(provideLoginService(appComponent), ProfileProvider.getInstance(), defaultBaseUrl, appBaseUrl);
    }
}
