/*
 * Callbacks FeedPresenter uses to report loads, data changes and the outcome of row actions to the
 * feed screen; it only calls them while the screen is attached.
 */
package app.feed;

import java.util.List;

import app.request.SupportRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

/**
 * The feed screen as FeedPresenter drives it.
 */
public interface FeedInteractions {

    /** A page arrived; mode as in FeedPresenter.loadFeed. */
    void onFeedLoaded(List<FeedEntry> entries, int mode);

    /**
     * Called for every failed load, including a missing connection; showError tells whether the
     * screen may show the failure, and it is false in the no-connection case.
     */
    void onLoadError(Exception err, int mode, Boolean showError);

    /** The kept entries changed. */
    void onDataChanged();

    /** Open the entry's details; number is its position in the list. */
    void onFeedEntryClick(FeedEntry data, Integer number);

    /** Play a video file in the app's player. */
    void onVideoClick(FileDescriptor file);

    /** Open a video link (YouTube or another page). */
    void onFileClick(FileDescriptor descriptor);

    /** Start a support request for the entry on the channel. */
    void onSupportRequested(DeliverChannel type, FeedEntry data);

    /** Open the support request already made for the entry. */
    void onRequisitionClick(SupportRequest request, FeedEntry data);

    /** Open the answers already sent for the entry. */
    void onRequisitionRequested(FeedEntry data);

    /** No student can answer the entry; clientName is the school's word for student, or null. */
    void onNoClients(String clientName);

    /**
     * No connection at load time; sent only when the load allowed an error to show.
     */
    void onNetworkError();

    /**
     * A repository load or save failed.
     */
    void onError(Exception er);
}
