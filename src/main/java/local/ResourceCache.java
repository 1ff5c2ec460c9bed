package local;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import storage.Callback;

/**
 * The feed entries kept on the device, as the pending-items sync reads and updates them.
 */
public interface ResourceCache {

    /** Sets the approved flag of every kept copy of the entry. */
    void updateApproval(Integer entryId, boolean approved, Callback callback);

    /** A kept copy of the entry, or null. */
    FeedEntry getFeedEntry(Integer entryId, User user);
}
