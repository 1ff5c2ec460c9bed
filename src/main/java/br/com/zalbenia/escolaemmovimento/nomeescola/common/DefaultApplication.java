/*
 * Sets up process-wide services when the Android application starts. getAppComponent builds the
 * dependency graph lazily and keeps it. onCreate injects this object's fields from that graph,
 * then starts reporting, identity, default preferences, the Realm database and logging, in that
 * order. The order matters: injection must come before initIds, because initIds hands the injected
 * helper to a static holder. WebView debugging is switched on only for debuggable builds on API 19
 * and later.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.common;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import identity.IdHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import migrations.DatabaseMigration;

import report.ReportHelper;

import crash.ReportOptions;

import logging.LogHelper;

import base.BaseApplication;

import app.di.AppComponent;
import component.AppComponentBuilder;

import app.injection.NetworkProviders;

import javax.inject.Inject;

public class DefaultApplication extends BaseApplication {

    /**
     * Filled by getAppComponent().inject(this) in onCreate and null until then, so nothing may
     * read it before that call.
     */
    @Inject
    IdHelper idHelper;

    private AppComponent appComponent;

    /**
     * Passes the injected instance to the static IdHelper.init; calling this before injection
     * would pass null.
     */
    private void initIds() {
        IdHelper.init(idHelper);
    }

    /**
     * Builds the component on the first call and returns the cached one afterwards, so every
     * caller shares the graph that injected this application.
     */
    public AppComponent getAppComponent() {
        if (appComponent == null) {
            NetworkProviders networkProviders = new NetworkProviders(this);
            appComponent = AppComponentBuilder.builder()
                    .networkProviders(networkProviders)
                    .build();
        }

        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before initIds so that idHelper is already set when it is handed on.
        getAppComponent().inject(this);
        ReportHelper.start(this, new ReportOptions());

        initIds();

        // With readAgain false, the defaults from the preferences XML are applied only if they
        // have not been applied before, so values the user has changed are kept.
        PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences, false);

        registerActivityLifecycleCallbacks(new EmptyLifecycleCallbacks());
        // Realm.init must precede setDefaultConfiguration and any use of the default Realm
        // elsewhere in the app.
        Realm.init(getApplicationContext());
        // When the stored file's schema version is lower than the one given here, Realm runs the
        // given migration before opening it, so raising the number needs matching migration steps.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("br.com.zalbenia.escolaemmovimento.beityaacovdatabase.realm")
                .schemaVersion(19)
                .migration(new DatabaseMigration())
                .build());

        LogHelper.init(getApplicationContext());

        // setWebContentsDebuggingEnabled exists only from KitKat (API 19), hence the version
        // check; the flag test limits it to builds marked debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    /**
     * Every callback has an empty body, so registering this has no effect on activities.
     */
    private class EmptyLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
