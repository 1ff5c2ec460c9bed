/*
 * Holds what ChooseClassesFragment's list needs and builds its adapter and presenter. selectAll
 * decides whether rows are checked as whole classes or opened to pick students. The presenter it
 * builds always lists the sender's classes.
 */
package classesdi;

import android.content.Context;

import app.data.remote.ReceiverRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiver.ChooseReceiverAdapter;
import chooser.ReceiverListPresenter;
import listeners.ItemClickListener;

/**
 * What the classes list is built from: the sender, the school's names for classes and students,
 * whether whole classes are checked (true) or a class is opened to pick students (false), and the
 * screen that takes the row clicks.
 */
public class ChooseClassesModule {

    private final User user;
    private final Translations translations;
    private final boolean selectAll;
    private final ItemClickListener listener;

    public ChooseClassesModule(User user, Translations translations, boolean selectAll, ItemClickListener listener) {
        this.user = user;
        this.translations = translations;
        this.selectAll = selectAll;
        this.listener = listener;
    }

    public ChooseReceiverAdapter provideAdapter() {
        // The adapter receives selectAll; the presenter later asks it isCheckable to choose
        // between checking rows and opening them.
        return new ChooseReceiverAdapter(listener, selectAll);
    }

    public ReceiverListPresenter providePresenter(Context context, ChooseReceiverAdapter adapter) {
        // The application context keeps the repository from holding on to the screen; a null class
        // id and a null given list make the presenter fetch the sender's classes.
        return new ReceiverListPresenter(new ReceiverRepository(context.getApplicationContext()), user,
                translations, adapter, null, null);
    }
}
