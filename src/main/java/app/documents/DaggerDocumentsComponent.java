/*
 * Creates the folder screen's presenter by hand: builder() gives a Builder, which holds an
 * AppComponent and builds the component, and inject() then stores a new DocumentsPresenter, backed
 * by a new DocumentRepository, in the fragment's presenter field.
 */
package app.documents;

import app.data.remote.DocumentRepository;
import app.di.AppComponent;

/**
 * Injector of the folder screen (in the form Dagger would generate it): gives DocumentsFragment
 * its presenter.
 */
public final class DaggerDocumentsComponent {

    private DaggerDocumentsComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(DocumentsFragment fragment) {
        // requireContext throws when the fragment is not attached, so inject must run after the
        // fragment is attached.
        android.content.Context context = fragment.requireContext().getApplicationContext();
        fragment.presenter = new DocumentsPresenter(context, new DocumentRepository(context));
    }

    public static final class Builder {
        private AppComponent hostComponent;

        private Builder() {
        }

        public Builder hostComponent(AppComponent hostComponent) {
            this.hostComponent = hostComponent;
            return this;
        }

        public DaggerDocumentsComponent build() {
            return new DaggerDocumentsComponent();
        }
    }
}
