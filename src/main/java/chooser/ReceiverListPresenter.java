/*
 * Drives one receivers screen through ReceiverListView. attachView fills the shared adapter either
 * from a given selection, all checked, or from a repository fetch of classes or of one class's
 * students; show then sets the progress, list and empty views. Taps and save read back from the
 * adapter, and every view call is skipped once stop has cleared the view. Results stay in loaded,
 * so reattaching after a stop shows them without fetching again.
 */
package chooser;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.chooser.ReceiverListView;
import app.data.remote.ReceiverRepository;
import app.receiver.ReceiverSelection;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Receiver;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.receiver.ChooseReceiverAdapter;
import callbacks.ErrorCallback;
import errors.ApiException;

/**
 * A receivers list: the sender's classes, the students of one class, or a selection given in
 * advance. In a checkable list a tap checks a row (the top row checks them all) and save hands back
 * the checked receivers; otherwise a tap opens the class to pick among its students.
 */
public class ReceiverListPresenter {

    private final ReceiverRepository repository;
    private final User user;
    private final Translations translations;
    private final ChooseReceiverAdapter adapter;
    /** Students of this class; null lists the sender's classes. */
    private final Integer classId;
    /** Receivers to show instead of loading them; all start checked. */
    private final List<Receiver> given;
    private ReceiverListView view;
    private List<Receiver> loaded;

    public ReceiverListPresenter(ReceiverRepository repository, User user, Translations translations,
                                 ChooseReceiverAdapter adapter, Integer classId, List<Receiver> given) {
        this.repository = repository;
        this.user = user;
        this.translations = translations;
        this.adapter = adapter;
        this.classId = classId;
        this.given = given;
    }

    public void attachView(ReceiverListView view) {
        this.view = view;
        // Already filled by an earlier attach, so only the views are refreshed.
        if (loaded != null) {
            show();
            return;
        }
        if (given != null) {
            // Works on a copy, so later changes to the caller's list do not reach the adapter.
            loaded = new ArrayList<>(given);
            adapter.setItems(loaded);
            adapter.setAllChecked(true);
            show();
            return;
        }
        // Loading state: only the progress is shown until the fetch answers.
        view.showProgress(true);
        view.showList(false);
        view.showEmptyView(false);
        Response.Listener<List<Receiver>> listener = new Response.Listener<List<Receiver>>() {
            @Override
            public void onResponse(List<Receiver> receivers) {
                // The answer is kept even when the view is gone; show then skips the view calls.
                loaded = receivers;
                adapter.setItems(receivers);
                show();
            }
        };
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                // The fetch may answer after stop; the view is then null and the error is dropped.
                if (ReceiverListPresenter.this.view != null) {
                    ReceiverListPresenter.this.view.showProgress(false);
                    ReceiverListPresenter.this.view.showEmptyView(true);
                    ReceiverListPresenter.this.view.onError(error);
                }
            }
        };
        // classId picks the request: the students of that class, or the sender's classes when it
        // is null.
        if (classId != null) {
            repository.fetchStudents(user, classId, listener, errorCallback);
        } else {
            repository.fetchClasses(user, listener, errorCallback);
        }
    }

    public void stop() {
        // Clearing the view first makes late answers fall into the null-view checks.
        view = null;
        repository.onDestroy();
    }

    public void onItemSelected(int position) {
        if (view == null) {
            return;
        }
        // In a plain list a tap opens the receiver, for example a class to pick among its
        // students.
        if (!adapter.isCheckable()) {
            Receiver receiver = adapter.getReceiver(position);
            if (receiver != null) {
                view.onReceiverSelected(receiver, translations);
            }
        } else if (position < adapter.getHeaderCount()) {
            view.toggleCheckAll();
        } else {
            adapter.toggle(position);
            // After each toggle the check-all box mirrors whether every row is now checked.
            view.setCheckAllState(adapter.isAllChecked());
        }
    }

    public void save() {
        if (view == null) {
            return;
        }
        List<Receiver> chosen = adapter.getCheckedReceivers();
        // Saving an empty choice is refused with the choose-classes error, and no result is sent.
        if (chosen.isEmpty()) {
            view.onChooseError(new ApiException("-1", "", R.string.choose_classes_error));
            return;
        }
        // The checked receivers go back as the JSON of a ReceiverSelection.
        view.onDataSaved(new Gson().toJson(new ReceiverSelection(chosen)));
    }

    private void show() {
        if (view == null) {
            return;
        }
        // null means no answer has come yet; both null and an empty list show the empty view.
        boolean empty = loaded == null || loaded.isEmpty();
        view.showProgress(false);
        view.showList(!empty);
        view.showEmptyView(empty);
        view.refreshList(0);
    }
}
