/*
 * A Builder takes the module; inject then asks it for a presenter and builds the adapter over that
 * same presenter and the fragment.
 */
package injection;

import app.di.AppComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.typeAnswer.ConfigTypeAnswerAdapter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.typeAnswer.ConfigTypeAnswerFragment;

/**
 * Injector of the answer settings screen (in the form Dagger would generate it): gives
 * ConfigTypeAnswerFragment its presenter and the list adapter over it.
 */
public final class TypeAnswerComponent {

    /**
     * The only thing inject needs; each inject call gets a new presenter from it.
     */
    private final TypeAnswerModule module;

    private TypeAnswerComponent(TypeAnswerModule module) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ConfigTypeAnswerFragment fragment) {
        fragment.mPresenter = module.providePresenter();
        // Must follow the presenter assignment: the adapter reads fragment.mPresenter, so
        // reversing the two lines would give it null or an old presenter.
        fragment.mAdapter = new ConfigTypeAnswerAdapter(fragment.mPresenter, fragment);
    }

    public static final class Builder {
        private AppComponent parentComponent;
        private TypeAnswerModule module;

        private Builder() {
        }

        public Builder parentComponent(AppComponent parentComponent) {
            this.parentComponent = parentComponent;
            return this;
        }

        public Builder module(TypeAnswerModule module) {
            this.module = module;
            return this;
        }

        public TypeAnswerComponent build() {
            // Only the module is required; build fails early rather than at inject time.
            if (module == null) {
                throw new IllegalStateException(TypeAnswerModule.class.getCanonicalName() + " must be set");
            }
            return new TypeAnswerComponent(module);
        }
    }
}
