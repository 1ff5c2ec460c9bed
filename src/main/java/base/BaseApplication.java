/*
 * Keeps a static reference to the running Application so code that has no context of its own can
 * get the application context from getContext().
 */
package base;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: keeps the running instance so that code without a context of
 * its own (local stores, caches) can reach the application context.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        // Stored before super.onCreate so anything that runs during the superclass's onCreate can
        // already reach the context.
        instance = this;
        super.onCreate();
    }

    public static Context getContext() {
        // Returns null until onCreate has run, so callers must handle a null context.
        return instance != null ? instance.getApplicationContext() : null;
    }
}
