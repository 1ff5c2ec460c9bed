/*
 * Hand-written injector for the receiver-type screen. The builder collects its inputs, build
 * insists on the module, and inject asks that module for a presenter and writes it into the
 * fragment's mPresenter field.
 */
package receivertypedi;

import app.di.AppComponent;
import app.presentation.menu.ActivityListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiverType.ChooseReceiverTypeFragment;

/**
 * Injector of the "send to" screen (in the form Dagger would generate it): gives
 * ChooseReceiverTypeFragment its presenter.
 */
public final class ReceiverTypeComponent {

    /**
     * Holds the only builder input the component keeps.
     */
    private final ReceiverTypeModule module;

    private ReceiverTypeComponent(ReceiverTypeModule module) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each call gets a fresh presenter from providePresenter, so injecting twice replaces the
     * first presenter, and any view attached to it, with a new one.
     */
    public void inject(ChooseReceiverTypeFragment fragment) {
        fragment.mPresenter = module.providePresenter();
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityListener activityListener;
        private ReceiverTypeModule module;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public Builder activityListener(ActivityListener activityListener) {
            this.activityListener = activityListener;
            return this;
        }

        public Builder module(ReceiverTypeModule module) {
            this.module = module;
            return this;
        }

        /**
         * Only the module is checked; appComponent and activityListener may be left unset without
         * error.
         */
        public ReceiverTypeComponent build() {
            if (module == null) {
                throw new IllegalStateException(ReceiverTypeModule.class.getCanonicalName() + " must be set");
            }
            return new ReceiverTypeComponent(module);
        }
    }
}
