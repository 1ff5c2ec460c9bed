/*
 * Builds the compose screen's injector from an app component and an activity listener, then fills
 * PostMessageFragment's two presenter fields when inject is called. The builder must receive both
 * values before build, which refuses to proceed otherwise. On each call, inject reads the
 * listener's context and the app component's resources presenter. Every call makes fresh
 * presenters, so injecting twice replaces the earlier ones.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.addMessages;

import android.content.Context;

import app.core.ConnectionMonitor;
import app.core.DisposableRegistry;
import app.di.AppComponent;
import app.news.post.NewsPostPresenter;
import app.presentation.menu.ActivityListener;
import app.session.SessionCache;
import attachments.AttachmentPresenter;

/**
 * Injector of the compose screen (in the form Dagger would generate it): gives PostMessageFragment
 * its message presenter and its attachment picker.
 */
public final class FragmentComponent {

    private final AppComponent appComponent;
    private final ActivityListener activityListener;

    private FragmentComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.activityListener = builder.activityListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(PostMessageFragment fragment) {
        // The application context, not the activity, goes to the session cache and the connection
        // monitor, so no activity is handed to them.
        Context context = activityListener.getContext().getApplicationContext();
        fragment.postPresenter = new NewsPostPresenter(SessionCache.getInstance(context), new DisposableRegistry(),
                new ConnectionMonitor(context), appComponent.getResourcesPresenter());
        fragment.sendPresenter = new AttachmentPresenter();
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityListener activityListener;

        private Builder() {
        }

        /**
         * Stores the app component that inject draws the resources presenter from.
         */
        public Builder toolbarHost(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder activityListener(ActivityListener activityListener) {
            this.activityListener = activityListener;
            return this;
        }

        public FragmentComponent build() {
            // inject reads both values without a null check, so a missing one fails here rather
            // than later during injection.
            if (appComponent == null || activityListener == null) {
                throw new IllegalStateException("toolbarHost and activityListener must be set");
            }
            return new FragmentComponent(this);
        }
    }
}
