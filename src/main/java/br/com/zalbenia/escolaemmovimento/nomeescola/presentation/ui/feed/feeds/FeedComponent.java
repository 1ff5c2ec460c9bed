/*
 * Keeps the feed module and app component given to its builder. On inject it fills a
 * FeedFragment's fields: a FeedPresenter over a new FeedService and FeedRepository, a new
 * ReadStatusStore and the app's resources presenter. build accepts unset values, but inject reads
 * the feed module and the app component, so both must be set first.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import android.content.Context;

import app.data.local.ReadStatusStore;
import app.di.AppComponent;
import app.feed.FeedModule;
import app.feed.FeedPresenter;
import app.presentation.menu.ActivityListener;
import services.FeedService;
import repository.FeedRepository;

/**
 * Builds the feed screen's collaborators for one user: the presenter over the feed service and the
 * local store, the read-state store and the app's resources presenter.
 */
public class FeedComponent {

    private final ActivityListener activityListener;
    private final FeedModule feedModule;
    private final AppComponent appComponent;

    private FeedComponent(Builder builder) {
        this.activityListener = builder.activityListener;
        this.feedModule = builder.feedModule;
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(FeedFragment fragment) {
        // The fragment must be attached, or getActivity is null here; the service and repository
        // get the application context rather than the activity.
        Context context = fragment.getActivity().getApplicationContext();
        FeedService service = new FeedService(context);
        fragment.presenter = new FeedPresenter(context, feedModule.getUser(), service,
                new FeedRepository(context, service));
        // Each inject makes a fresh service, repository and read-state store, so nothing is shared
        // between fragments.
        fragment.readStatusStore = new ReadStatusStore();
        fragment.resourcesPresenter = appComponent.resourcesPresenter();
    }

    public static class Builder {
        private ActivityListener activityListener;
        private FeedModule feedModule;
        private AppComponent appComponent;

        public Builder activityListener(ActivityListener activityListener) {
            this.activityListener = activityListener;
            return this;
        }

        public Builder feedModule(FeedModule feedModule) {
            this.feedModule = feedModule;
            return this;
        }

        /** The app's component, which provides the resources presenter. */
        public Builder toolbar(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public FeedComponent build() {
            return new FeedComponent(this);
        }
    }
}
