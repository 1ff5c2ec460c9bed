/*
 * Keeps the ShowPdfModule given to its builder and, on each inject call, asks that module for a
 * presenter built with the fragment's context. build requires only the module and throws
 * IllegalStateException naming the module's class when it is missing.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.showPdf;

import app.di.AppComponent;
import showpdf.ShowPdfModule;

/**
 * Injector of the PDF screen (in the form Dagger would generate it): gives ShowPdfFragment the
 * presenter its ShowPdfModule builds.
 */
public final class DaggerShowPdfComponent {

    private final ShowPdfModule showPdfModule;

    private DaggerShowPdfComponent(Builder builder) {
        this.showPdfModule = builder.showPdfModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ShowPdfFragment fragment) {
        // requireContext throws when the fragment is not attached, so inject has to run after
        // attachment; each call creates a new presenter.
        fragment.presenter = showPdfModule.providePresenter(fragment.requireContext());
    }

    public static final class Builder {
        private ShowPdfModule showPdfModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder showPdfModule(ShowPdfModule showPdfModule) {
            this.showPdfModule = showPdfModule;
            return this;
        }

        public DaggerShowPdfComponent build() {
            if (showPdfModule == null) {
                throw new IllegalStateException(ShowPdfModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerShowPdfComponent(this);
        }
    }
}
