/*
 * Contract that the compose screen and its list adapter call on their presenter. The screen
 * attaches itself and forwards its clicks and the results of the receivers, schedule and answer
 * settings screens. It finishes with stop or release.
 */
package app.news.post;

import app.receiver.ReceiverSelection;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Attachment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;

/**
 * The compose screen's presenter as the screen and its list adapter use it.
 */
public interface NewsPostListener {

    void attachView(NewsPostScreen screen);

    void stop();

    /** Receivers chosen so far. */
    int getReceiverCount();

    /** Rows of the compose list: the form row plus one per attachment. */
    int getAttachmentCount();

    Attachment getAttachment(int position);

    /**
     * Adds a picked file as a new attachment row.
     */
    void addAttachment(FileData data);

    /**
     * The position is a row of the compose list, counted the same way as getAttachmentCount.
     */
    void onAttachmentRemoved(int position);

    /** Edit the current receivers (or choose some when there are none). */
    void onReceiversClick();

    /** Choose receivers to add. */
    void openReceiverScreen();

    void onReceiversSelected(ReceiverSelection receiverSelection, Boolean replace);

    void onSendClick(String title, String body);

    /** The schedule settings. */
    void onPreviewClick();

    void updateScheduling(NewsToPostRequest updatedRequest);

    void onAnswerSettingsClick();

    void updateAnswerSettings(NewsToPostRequest updatedRequest);

    /** Result of the send service: 0 when the message was posted. */
    void onRequestResponse(Integer resultCode, Exception exception);

    /** Stops watching the connection and drops pending work. */
    void release();
}
