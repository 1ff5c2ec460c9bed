/*
 * Holds the translations and builds a new receiver-type presenter from them on every
 * providePresenter call.
 */
package receivertypedi;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;
import receivertype.ReceiverTypePresenter;

/**
 * What the "send to" presenter is built from: the school's names for classes and students.
 */
public class ReceiverTypeModule {

    private final Translations translations;

    public ReceiverTypeModule(Translations translations) {
        this.translations = translations;
    }

    /**
     * Returns a new instance each time; nothing is cached, so callers must keep the presenter they
     * receive.
     */
    public ReceiverTypePresenter providePresenter() {
        return new ReceiverTypePresenter(translations);
    }
}
