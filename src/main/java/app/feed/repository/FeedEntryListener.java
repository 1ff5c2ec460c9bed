/*
 * Callbacks from the FeedRepository while it works out how an entry is answered or changes its
 * state. It reports a loading flag with its text, then either a channel (with any open request) or
 * the no-student case. Load and save failures are reported separately, and a redraw is requested
 * after a local change.
 */
package app.feed.repository;

import app.request.SupportRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;

/**
 * Results of the FeedRepository's reply and state operations on an entry.
 */
public interface FeedEntryListener {

    void onLoadingStateChanged(boolean isLoading, String text);

    /**
     * The support channel the entry is answered on, with the request already open for the entry
     * (or null); reply is true when the user asked to see the answers already sent.
     */
    void onChannelDelivered(DeliverChannel channel, SupportRequest supportRequest, boolean reply);

    /** None of the user's students can answer the entry on a support channel. */
    void loadStudentField();

    void onLoadFailure(Exception ex);

    void onSaveError(Exception ex);

    /** The entry changed locally; screens showing it should redraw. */
    void onRefreshRequested();
}
