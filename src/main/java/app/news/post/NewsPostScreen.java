/*
 * Callbacks the compose presenter uses to drive its screen: progress and error display, the
 * receivers line, the attachment rows, and opening the receivers, schedule and answer settings
 * screens with the request being composed.
 */
package app.news.post;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;

/**
 * The compose screen as its presenter drives it.
 */
public interface NewsPostScreen {

    /** The sending dialog. */
    void setLoading(boolean isLoading);

    void showError(Exception exception);

    /** The receivers line ("A, B, C"). */
    void onChangeRecipients(String students);

    /** The attachment rows changed. */
    void refreshList();

    void showFillFieldsError();

    /** Starts posting the message in the background. */
    void startSendService(NewsToPostRequest request);

    /**
     * Takes the whole request being composed, not only its schedule fields.
     */
    void openScheduleConfig(NewsToPostRequest request);

    void openAnswerConfig(NewsToPostRequest request);

    /** The receivers screen, with the current selection (JSON) to edit. */
    void openAddReceiversWithSelection(String students, Translations translations);

    /** The receivers screen, to choose receivers to add. */
    void openAddReceivers(Translations translations);

    /** The message was posted: clear the form. */
    void onMessageSent();

    void showSendingDialog(boolean shouldChangeScreen);

    void onSendSuccess();
}
