/*
 * Builds, by hand, the injector for the request details screen. A Builder collects the app
 * component and a module holding the user and the request. inject then fills the fragment's
 * presenter fields from that module.
 */
package app.requisition.ui;

import app.di.AppComponent;
import app.requisition.provider.RequisitionDataManager;
import attachments.AttachmentPresenter;

/**
 * Builds the request details screen's presenters for its user and request.
 */
public class RequisitionComponent {

    private final AppComponent appComponent;
    private final RequisitionModule module;

    private RequisitionComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Needs the fragment attached to an activity. Each call builds a new presenter and a new data
     * manager for the module's user; the presenter keeps only the application context.
     */
    public void inject(RequisitionDetailsFragment fragment) {
        fragment.requisitionPresenter = new RequisitionPresenter(fragment.getActivity().getApplicationContext(),
                module.getUser(), module.getRequisition(), new RequisitionDataManager(module.getUser()));
        fragment.attachmentPresenter = new AttachmentPresenter();
    }

    public static final class Builder {

        private AppComponent appComponent;
        private RequisitionModule module;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder requisitionModule(RequisitionModule module) {
            this.module = module;
            return this;
        }

        public RequisitionComponent build() {
            // Only the module is required; appComponent may stay null.
            if (module == null) {
                throw new IllegalStateException("RequisitionModule must be set");
            }
            return new RequisitionComponent(this);
        }
    }
}
