package app.data.local;

import java.util.ArrayList;
import java.util.List;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import io.realm.Realm;

/**
 * Read and marked state of the feed entries kept on the device.
 */
public class ReadStatusStore {

    /** 1 when any kept copy of the entry is marked, else 0. */
    public Long getMarkStatus(Long entryId) {
        if (entryId == null) {
            return 0L;
        }
        for (FeedEntry entry : Realm.getDefaultInstance().where(FeedEntry.class)
                .equalTo("id", entryId.intValue()).findAll()) {
            if (entry.getIsMarked()) {
                return 1L;
            }
        }
        return 0L;
    }

    /** The kept entries not read yet, each entry id once. */
    public List<FeedEntry> getUnreadEntries() {
        List<FeedEntry> unread = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (FeedEntry entry : Realm.getDefaultInstance().where(FeedEntry.class).findAll()) {
            if (entry.getIsUnread() && !seen.contains(entry.getId())) {
                seen.add(entry.getId());
                unread.add(entry);
            }
        }
        return unread;
    }
}
