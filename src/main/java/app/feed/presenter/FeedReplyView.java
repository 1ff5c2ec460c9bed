/*
 * What a screen calls to open, answer, mark, archive or update a feed entry for a given user.
 * Results go to the ReplyScreen given to attachView. setListener registers a ReplyRefreshListener
 * for entry changes. retry, onSuspend, clear and stop are the screen's lifecycle calls.
 */
package app.feed.presenter;

import app.channel.ChannelItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

/**
 * Answering, marking and archiving feed entries from a ReplyScreen.
 */
public interface FeedReplyView {

    void attachView(ReplyScreen view);

    void onEntryOpened(FeedEntry entry, User user);

    void onItemSelected(ChannelItem channel, User selectedUser);

    /** Answer the entry: open its support request or start one (withDeliver: show the answers sent). */
    void openReply(FeedEntry entry, User user, boolean withDeliver);

    void onMarkToggled(FeedEntry entry, User user);

    void onFiledToggled(FeedEntry entry, User user);

    void updateEntry(FeedEntry entry, User user, boolean bookmarked);

    void updateEntryState(FeedEntry entry, User user, boolean state);

    void retry();

    void onSuspend();

    void clear();

    void stop();

    void setListener(ReplyRefreshListener listener);
}
