/*
 * Two receiver-type rows built once from the translations, shown in a list and turned into
 * navigation on the attached view. Positions 0 and 1 match the ids passed to the factory, so the
 * list order and the branch in onItemSelected must stay in step. Taps are ignored while no view is
 * attached, which means between construction and attachView and again after stop.
 */
package receivertype;

import java.util.ArrayList;
import java.util.List;

import app.receiver.ReceiverType;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;

/**
 * The two ways to choose receivers: whole classes (type 0) or students (type 1), named with the
 * school's own words for them when it has them.
 */
public class ReceiverTypePresenter {

    /**
     * Filled in the constructor and never changed afterwards, so the count is always 2.
     */
    private final List<ReceiverType> types = new ArrayList<>();
    private ReceiverTypeView view;

    public ReceiverTypePresenter(Translations translations) {
        types.add(ReceiverType.FACTORY.create(0, translations));
        types.add(ReceiverType.FACTORY.create(1, translations));
    }

    public void attachView(ReceiverTypeView view) {
        this.view = view;
    }

    public void stop() {
        view = null;
    }

    public int getItemCount() {
        return types.size();
    }

    /**
     * A position outside 0..1 throws IndexOutOfBoundsException from the list.
     */
    public ReceiverType getItem(int position) {
        return types.get(position);
    }

    public void onItemSelected(int position) {
        // Keeps a tap that arrives after stop from reaching a screen that has gone away.
        if (view == null) {
            return;
        }
        if (position == 0) {
            view.navigateToAllClasses();
        } else if (position == 1) {
            view.navigateToSelectedClasses();
        } else {
            view.showNotFoundError();
        }
    }
}
