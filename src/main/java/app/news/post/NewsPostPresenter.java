/*
 * Drives a screen for composing and sending a news post. It gathers receivers, file attachments,
 * scheduling settings and answer settings, checks the input, and hands a built request to the
 * screen's send service. attachView must run before the send, attachment-removal and receiver-name
 * paths, because they use the view without a null check. A send sets the sending flag, and the
 * result comes back through onRequestResponse. If the screen is attached again first, attachView
 * uses connectivity to decide whether to reset the form or show an error. Translations are filled
 * only by onLoginSuccess and onLoginError, and attachView asks the ResourcesPresenter to load them
 * while they are null.
 */
package app.news.post;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import app.base.BasePresenter;
import app.core.ConnectionMonitor;
import app.core.DisposableRegistry;
import login.LoginResponse;
import app.media.AppUtils;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;
import app.receiver.ReceiverSelection;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Attachment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Receiver;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;

import errors.ApiException;

import java.util.ArrayList;
import java.util.List;

public class NewsPostPresenter extends BasePresenter
        implements NewsPostListener, ClientSelectionListener {

    private User user;
    private Translations translations;
    /**
     * A replacing selection in onReceiversSelected swaps this for the selection's own list object,
     * so later clear and addAll calls act on that list.
     */
    private List<Receiver> receivers;
    private List<Attachment> attachments;
    private DisposableRegistry disposables;
    private ConnectionMonitor connectionMonitor;
    /**
     * True from onSendClick until onRequestResponse or the next attachView clears it.
     */
    private Boolean sending;
    private NewsPostScreen view;
    /**
     * Holds only scheduling and answer settings between the config screens and is never sent
     * itself; buildRequest copies those four fields into a fresh request.
     */
    private NewsToPostRequest request;
    private ResourcesPresenter interactor;

    public NewsPostPresenter(
            SessionCache session,
            DisposableRegistry disposables,
            ConnectionMonitor connectionMonitor,
            ResourcesPresenter interactor) {
        receivers = new ArrayList<>();
        attachments = new ArrayList<>();
        user = session.getSelectedUser();
        this.disposables = disposables;
        this.connectionMonitor = connectionMonitor;
        sending = false;
        this.interactor = interactor;
        request = new NewsToPostRequest();
    }

    /**
     * Error shown by attachView when a send was pending and the device is offline.
     */
    private Exception createCommonError() {
        return new ApiException("-1", "", R.string.commom_error);
    }

    /**
     * Builds a new request for each send from the form's title and body and the live receiver and
     * attachment lists, not copies. It adds the four settings kept in request, and sets the token
     * only when the session had a selected user.
     */
    private NewsToPostRequest buildRequest(String title, String body) {

        NewsToPostRequest cRequest = new NewsToPostRequest();
        cRequest.setTitle(title);
        cRequest.setBody(body);
        cRequest.setReceivers(receivers);
        cRequest.setAttachments(attachments);
        cRequest.setSchedulingDate(request.getSchedulingDate());
        cRequest.setDaysUntilSend(request.getDaysUntilSend());
        cRequest.setDaysWaitingAnswer(request.getDaysWaitingAnswer());
        cRequest.setTypeAnswer(request.getTypeAnswer());

        if (user != null) {
            cRequest.setToken(user.getToken());
        }

        return cRequest;
    }

    @Override
    public int getReceiverCount() {
        if (receivers != null) {
            return receivers.size();
        }
        return 0;
    }

    @Override
    public int getAttachmentCount() {
        // Reports one more than the stored attachments, so an empty list gives 1 and two
        // attachments give 3. getAttachment returns null for that last position, e.g.
        // getAttachment(2) with two attachments.
        int adjust = 1;
        return attachments.size() + adjust;
    }

    private boolean hasReceivers() {
        return receivers.size() > 0;
    }

    /**
     * Input is invalid when any one holds: no receivers, a blank title or a blank body.
     */
    private boolean isInvalidInput(String title, String body) {

        return !hasReceivers() || AppUtils.isBlank(title) || AppUtils.isBlank(body);
    }

    @Override
    public void onReceiversClick() {

        if (view == null) {
            return;
        }

        // Receivers already chosen are wrapped in a ReceiverSelection and passed as Gson JSON, so
        // the receiver screen can open with them preselected.
        if (hasReceivers()) {
            ReceiverSelection wrapper = new ReceiverSelection(receivers);
            view.openAddReceiversWithSelection(new Gson().toJson(wrapper), translations);
        } else {
            openReceiverScreen();
        }
    }

    private static ObservableSource<Receiver> wrapReceivers(List<Receiver> pReceivers) throws Exception {
        return Observable.fromIterable(pReceivers);
    }

    /**
     * Compares with equals, so a receiver is new only if no equal one is held. The incoming list
     * is not checked against itself, since receivers grows only in onSuccess.
     */
    private boolean isNewReceiver(final Receiver receiver) throws Exception {
        for (Receiver oldReceiver : receivers) {
            if (oldReceiver.equals(receiver)) {
                return false;
            }
        }
        return true;
    }

    private void resetForm() {
        // A fresh request drops the scheduling and answer settings along with both lists; the view
        // must be non-null here.
        request = new NewsToPostRequest();
        receivers.clear();
        attachments.clear();
        view.setLoading(false);
        view.onMessageSent();
        view.refreshList();
    }

    private void updateReceiverNames() {
        // Joins names with a comma and space, then trims the trailing pair, e.g. [A, B] gives "A,
        // B". With no receivers, the empty string is sent to the view.
        String chain = "";
        for (Receiver receiver : receivers) {
            chain += receiver.getName() + ", ";
        }
        if (!AppUtils.isBlank(chain) && chain.length() > 2) {
            chain = chain.substring(0, chain.length() - 2);
        }
        view.onChangeRecipients(chain);
    }

    private void showError(Exception error) {
        view.setLoading(false);
        view.showError(error);
    }

    @Override
    public void updateScheduling(NewsToPostRequest updatedRequest) {
        // Copies only the two scheduling fields and leaves the answer settings in request
        // untouched.
        request.setSchedulingDate(updatedRequest.getSchedulingDate());
        request.setDaysUntilSend(updatedRequest.getDaysUntilSend());
    }

    @Override
    public void onLoginStatus(boolean success, String status) {
    }

    @Override
    public void onSendClick(String title, String body) {

        if (isInvalidInput(title, body)) {
            view.showFillFieldsError();
        } else {
            // sending is set before the service starts; if the view is attached again before
            // onRequestResponse, attachView acts on this flag.
            sending = true;
            view.startSendService(buildRequest(title, body));
            view.setLoading(true);
        }
    }

    @Override
    public void onPreviewClick() {
        if (view != null) {
            view.openScheduleConfig(request);
        }
    }

    @Override
    public void release() {
        connectionMonitor.stopMonitoring();
        disposables.clear();
    }

    @Override
    public void onRequestResponse(Integer resultCode, Exception exception) {

        if (view == null) return;

        sending = false;

        // A result code of 0 counts as success; any other code shows the exception passed in.
        if (resultCode == 0) {
            resetForm();
            view.onSendSuccess();
        } else {
            showError(exception);
        }
    }

    @Override
    public void onAttachmentRemoved(final int position) {
        // Positions at or past the end are ignored, including the extra position counted by
        // getAttachmentCount.
        if (position < attachments.size()) {
            attachments.remove(position);
            view.refreshList();
        }
    }

    @Override
    public void onAnswerSettingsClick() {
        if (view != null) {
            view.openAnswerConfig(request);
        }
    }

    @Override
    public void updateAnswerSettings(NewsToPostRequest updatedRequest) {
        // Copies only the answer type and waiting days, the counterpart of updateScheduling.
        request.setTypeAnswer(updatedRequest.getTypeAnswer());
        request.setDaysWaitingAnswer(updatedRequest.getDaysWaitingAnswer());
    }

    @Override
    public void onReceiversSelected(ReceiverSelection receiverSelection, Boolean replace) {

        if (receiverSelection != null && receiverSelection.getReceivers() != null) {

            // Replace swaps in the selection's list; otherwise only receivers not already held are
            // appended.
            if (replace) {
                receivers = receiverSelection.getReceivers();
                updateReceiverNames();
            } else {

                // adds only the receivers that are not selected yet
                getSubscriptions().add(
                        Observable
                                .just(receiverSelection.getReceivers())
                                .flatMap(NewsPostPresenter::wrapReceivers)
                                .filter(NewsPostPresenter.this::isNewReceiver)
                                .toList()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new DisposableSingleObserver<List<Receiver>>() {
                                    // Errors are dropped, leaving the receivers and the shown
                                    // names unchanged.
                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onSuccess(List<Receiver> pResponse) {
                                        // Runs on the main thread after the filtering ran on an io
                                        // thread, then rebuilds the joined names.
                                        receivers.addAll(pResponse);
                                        updateReceiverNames();
                                    }
                                })
                );
            }
        }
    }

    @Override
    public void onLoginError(Exception erro, LoginResponse response) {
        // Translations are taken from the response on both success and error, so either outcome
        // fills the field attachView checks.
        translations = response.getTranslations();
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        translations = response.getTranslations();
    }

    @Override
    public void attachView(NewsPostScreen screen) {
        view = screen;

        // Registers this presenter with the interactor and loads resources only while translations
        // are still missing.
        if (translations == null) {
            interactor.attachView(this);
            interactor.loadResources(user, false);
        }

        // Handles a send started before the view was detached: being online counts as success and
        // resets the form, and being offline shows the common error. Either way the flag is
        // cleared.
        if (sending) {
            if (connectionMonitor.isConnected()) {
                resetForm();
            } else {
                showError(createCommonError());
            }
            sending = false;
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Undoes the registration made in attachView by passing null.
        interactor.attachView(null);
    }

    @Override
    public Attachment getAttachment(int position) {
        if (position < attachments.size()) {
            return attachments.get(position);
        }
        return null;
    }

    @Override
    public void openReceiverScreen() {

        if (view == null) {
            return;
        }

        // translations may still be null here if the resources have not loaded.
        view.openAddReceivers(translations);
    }

    @Override
    public void addAttachment(FileData data) {

        // The type string depends only on isImage; the id is 0, the third argument is empty, and
        // the uri, name and size come from the picked file.
        String type = data.isImage() ? "IMAGEM" : "ARQUIVO";

        Attachment attachment = new Attachment(0, type, "", data.getUri(), data.getName(), data.getSize());
        attachments.add(attachment);

        if (view != null) {
            view.refreshList();
        }

    }
}
