/*
 * The setters only store their module and return the builder for chaining. build() checks the
 * required module, fills in the default, and hands both modules to one ModuleProvisions, from
 * which the AppComponent is made. Instances come only from builder(), since the constructor is
 * private.
 */
package component;

import app.di.AppComponent;
import app.injection.AppModule;
import app.injection.ModuleProvisions;
import app.injection.NetworkProviders;

/**
 * Builds the app's AppComponent from its modules (the role a DI framework's generated component
 * builder plays): NetworkProviders is required, AppModule is made when not given.
 */
public final class AppComponentBuilder {

    private NetworkProviders networkProviders;
    private AppModule appModule;

    private AppComponentBuilder() {
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public AppComponentBuilder networkProviders(NetworkProviders networkProviders) {
        this.networkProviders = networkProviders;
        return this;
    }

    public AppComponentBuilder appModule(AppModule appModule) {
        this.appModule = appModule;
        return this;
    }

    public AppComponent build() {
        // This check runs before the default is made, so a failed build leaves the builder
        // unchanged.
        if (networkProviders == null) {
            throw new IllegalStateException(NetworkProviders.class.getCanonicalName() + " must be set");
        }
        if (appModule == null) {
            appModule = new AppModule();
        }
        return new AppComponent(new ModuleProvisions(appModule, networkProviders));
    }
}
