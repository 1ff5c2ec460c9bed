/*
 * Hand-written injector for ChooseClassesFragment: the builder requires a ChooseClassesModule, and
 * inject takes the adapter and presenter from it.
 */
package classesdi;

import app.di.AppComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.studentClasses.ChooseClassesFragment;

/**
 * Injector of the classes list (in the form Dagger would generate it): gives ChooseClassesFragment
 * its adapter and presenter.
 */
public final class ChooseClassesComponent {

    private final ChooseClassesModule module;

    private ChooseClassesComponent(ChooseClassesModule module) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ChooseClassesFragment fragment) {
        // The adapter is set first because the presenter is built around that same instance;
        // reversing the order would pass null.
        fragment.mAdapter = module.provideAdapter();
        // requireContext throws if the fragment is not attached, so inject must run after
        // attachment.
        fragment.mPresenter = module.providePresenter(fragment.requireContext(), fragment.mAdapter);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ChooseClassesModule module;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // Stored, but build does not use it.
            this.appComponent = appComponent;
            return this;
        }

        public Builder module(ChooseClassesModule module) {
            this.module = module;
            return this;
        }

        public ChooseClassesComponent build() {
            // Only the module is mandatory; build fails at once without it.
            if (module == null) {
                throw new IllegalStateException(ChooseClassesModule.class.getCanonicalName() + " must be set");
            }
            return new ChooseClassesComponent(module);
        }
    }
}
