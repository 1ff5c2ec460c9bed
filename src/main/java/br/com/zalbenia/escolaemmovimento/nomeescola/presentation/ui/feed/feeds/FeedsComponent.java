/*
 * Wires a RequisitionsFragment. inject builds a FeedReplyPresenter over a new FeedService and
 * FeedRepository, a RequisitionDataManager for the module's user, and the session cache, all from
 * the activity's application context. The builder refuses to build until the activity listener,
 * user module and app component are all set.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.feeds;

import android.content.Context;

import app.di.AppComponent;
import app.feed.presenter.FeedReplyPresenter;
import app.injection.UserModule;
import app.presentation.menu.ActivityListener;
import app.requisition.provider.RequisitionDataManager;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports.RequisitionsFragment;
import services.FeedService;
import repository.FeedRepository;

/**
 * Builds the support request list's collaborators for one user: the reply presenter (a request
 * from a feed message), the local store of requests and the session.
 */
public class FeedsComponent {

    private final ActivityListener activityListener;
    private final UserModule userModule;
    private final AppComponent appComponent;

    private FeedsComponent(Builder builder) {
        this.activityListener = builder.activityListener;
        this.userModule = builder.userModule;
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(RequisitionsFragment fragment) {
        // Uses the listener's context, so the activity listener must already have one when inject
        // runs.
        Context context = activityListener.getContext().getApplicationContext();
        FeedService service = new FeedService(context);
        fragment.presenter = new FeedReplyPresenter(new FeedRepository(context, service), userModule.getUser(),
                appComponent.resourcesPresenter());
        // The presenter and the data manager each ask the module for the user separately.
        fragment.dataManager = new RequisitionDataManager(userModule.getUser());
        fragment.sessionHelper = SessionCache.getInstance(context);
    }

    public static final class Builder {

        private ActivityListener activityListener;
        private UserModule userModule;
        private AppComponent appComponent;

        /**
         * Private constructor, so builders come only from FeedsComponent.builder().
         */
        private Builder() {
        }

        public Builder activity(ActivityListener activityListener) {
            this.activityListener = activityListener;
            return this;
        }

        public Builder user(UserModule userModule) {
            this.userModule = userModule;
            return this;
        }

        public Builder toolbar(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public FeedsComponent build() {
            // All three are required because inject reads each of them; a missing one fails here
            // instead of later with a NullPointerException.
            if (activityListener == null || userModule == null || appComponent == null) {
                throw new IllegalStateException("activity, user and toolbar must be set");
            }
            return new FeedsComponent(this);
        }
    }
}
