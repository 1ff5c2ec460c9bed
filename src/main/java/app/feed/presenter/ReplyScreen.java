/*
 * The screen side of answering an entry. It shows or hides a waiting dialog and takes one of three
 * outcomes: the answers already sent, an existing support request, or a channel for a new request.
 * It also handles the case where no student can answer, and other errors.
 */
package app.feed.presenter;

import app.request.SupportRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

/**
 * A screen that answers feed entries through FeedReplyPresenter.
 */
public interface ReplyScreen {

    /** Shows (singleInstance) or hides the waiting dialog with the text resource. */
    void showMessageResource(boolean singleInstance, boolean haltable, int resId);

    /** Open the answers already sent for the entry. */
    void onFeedEntrySelected(FeedEntry entry);

    /** Open the support request already made for the entry. */
    void onItemOpened(SupportRequest item, FeedEntry feedEntry);

    /** Start a support request for the entry on the channel. */
    void onChannelSelected(DeliverChannel channel, FeedEntry feedEntry);

    /** No student can answer the entry; channel is the school's word for student, or null. */
    void onNoChannelError(String channel);

    void onError(Exception e);
}
