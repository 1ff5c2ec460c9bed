/*
 * Callbacks through which the support request details screen receives its results: the request
 * itself, its comments, status changes, canned answers and attachment changes. Most successes have
 * a matching failure callback that takes the exception. The interface holds no state and fixes no
 * call order; which callback fires, and when, is decided by whoever drives it.
 */
package app.requisition.ui;

import java.util.List;

import answers.CommonAnswer;
import app.request.SupportRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Attachment;
import comments.Comment;

/**
 * The support request details screen, as RequisitionPresenter reports to it.
 */
public interface RequisitionView {

    /**
     * Receives the fetched request; a failed fetch goes to onLoadFailed instead.
     */
    void onRequisitionLoaded(SupportRequest requisition);

    /** The request could not be fetched from the server. */
    void onLoadFailed(Exception e);

    void onLoadError(Exception e);

    void onError(Exception e);

    /**
     * Receives the comment list of the request; a failed fetch goes to onCommentsLoadFailed
     * instead.
     */
    void onCommentsLoaded(List<Comment> comments);

    void onCommentsLoadFailed(Exception e);

    /** The comment was accepted; the list holds what the server stored. */
    void onCommentsSent(List<Comment> comments);

    void onSendError(Exception e);

    /** The status changed; the list holds the request as the server now has it. */
    void onStatusUpdated(List<SupportRequest> requisitions, String status);

    void onUpdateFailed(Exception e);

    void onCancelFailed(Exception e);

    /** The canned answers of the request's channel. */
    void onHistoryLoaded(List<CommonAnswer> answers);

    /** The feed message the request was opened from. */
    void onFeedEntryClicked(FeedEntry feedEntry);

    /** A file was picked to go with the next comment. */
    void onAttachmentAdded(Attachment attachment);

    /** The picked file was dropped. */
    void onAttachmentsHidden();

    /**
     * True turns the busy state on and false turns it off.
     */
    void setLoading(boolean isLoading);
}
