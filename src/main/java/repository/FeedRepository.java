/*
 * Repository for feed entries kept in Realm, plus the user's actions on them. Reads query the
 * default Realm and filter in memory, and writes run in Realm transactions that touch every kept
 * copy sharing an entry id. Actions change the kept copies first and then call FeedService, whose
 * failures reach the single attached FeedEntryListener as onSaveError. The listener is set with
 * attach and cleared with stop, and every callback checks for null, so work that ends after stop
 * is dropped silently.
 */
package repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import api.ApiResponse;
import app.channel.ChannelItem;
import app.feed.repository.FeedEntryListener;
import app.media.MessageType;
import app.request.SupportRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import callbacks.ResultCallback;
import services.FeedService;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import models.DataResponse;
import models.ListHolder;

/**
 * The feed entries kept on the device (Realm), and the user's actions on an entry: open it, answer
 * it on its support channel, mark it, archive it. Server calls go through FeedService.
 */
public class FeedRepository {

    /** Reads the kept entries only (counts and lists); it has no server access. */
    public static final FeedRepository INSTANCE = new FeedRepository(null, null);

    /**
     * Used only to reach SessionCache for the selected user in the sync and reload paths.
     */
    private final Context context;
    private final FeedService service;
    private FeedEntryListener listener;

    public FeedRepository(Context context, FeedService service) {
        this.context = context;
        this.service = service;
    }

    // region Local entries

    /** Every entry kept, newest first. */
    public RealmResults<FeedEntry> getFeedEntries() {
        // entryDate is sorted as a string; this gives date order because the stored
        // "yyyy-MM-ddTHH:mm:ss" form is fixed-width and runs from the largest unit to the
        // smallest.
        return Realm.getDefaultInstance().where(FeedEntry.class)
                .sort("entryDate", Sort.DESCENDING)
                .findAll();
    }

    /** The entries sent for one student and those sent to everyone (no student), newest first. */
    public RealmResults<FeedEntry> getFeedEntries(String studentId) {
        // The group keeps the either-or together, so the sort and any condition added later apply
        // to both halves.
        return Realm.getDefaultInstance().where(FeedEntry.class)
                .beginGroup()
                .equalTo("idStudent", studentId)
                .or()
                .isNull("idStudent")
                .endGroup()
                .sort("entryDate", Sort.DESCENDING)
                .findAll();
    }

    /** The archived entries. */
    public List<FeedEntry> getEntries() {
        // Filtering the sorted results in Java keeps the newest-first order in the returned list.
        List<FeedEntry> filed = new ArrayList<>();
        for (FeedEntry entry : getFeedEntries()) {
            if (entry.getIsFiled()) {
                filed.add(entry);
            }
        }
        return filed;
    }

    public List<FeedEntry> getMarkedEntries() {
        List<FeedEntry> marked = new ArrayList<>();
        for (FeedEntry entry : getFeedEntries()) {
            if (entry.getIsMarked()) {
                marked.add(entry);
            }
        }
        return marked;
    }

    /** Entries that ask for an answer the user has not given yet. */
    public List<FeedEntry> getPendingEntries() {
        List<FeedEntry> pending = new ArrayList<>();
        for (FeedEntry entry : getFeedEntries()) {
            // A whitespace-only answer counts as missing, so an answer of "  " still leaves the
            // entry pending.
            if (entry.isValidTypeAnswer() && (entry.getAnswer() == null || entry.getAnswer().trim().isEmpty())) {
                pending.add(entry);
            }
        }
        return pending;
    }

    public long getMarkedCount() {
        // Computed by building the full marked list each time, which takes time linear in the
        // number of kept entries.
        return getMarkedEntries().size();
    }

    public long getArchivedCount() {
        return getEntries().size();
    }

    /**
     * The kept entries that match a search: dates within its range, the text in the title or the
     * description, and one of the chosen message types (all when none was chosen).
     */
    public List<FeedEntry> loadEntries(ListHolder request) {
        List<FeedEntry> result = new ArrayList<>();
        String query = request.getSearchQuery();
        // Both bounds are converted to the entries' "T" form so that plain string comparison
        // orders them correctly.
        String start = toEntryDate(request.getStartDate());
        String end = toEntryDate(request.getEndDate());
        List<Integer> typeIds = new ArrayList<>();
        // Names that MessageType.fromName does not recognise are dropped; if every name is
        // unknown, typeIds stays empty and no type filter applies.
        for (String name : request.getKeywords()) {
            MessageType type = MessageType.fromName(name);
            if (type != null) {
                typeIds.add(type.getTypeId());
            }
        }
        for (FeedEntry entry : getFeedEntries()) {
            String date = entry.getEntryDate();
            // An entry with no date is left out whenever either bound is set, and both bounds are
            // inclusive because equal strings pass.
            if (start != null && (date == null || date.compareTo(start) < 0)) {
                continue;
            }
            if (end != null && (date == null || date.compareTo(end) > 0)) {
                continue;
            }
            if (!typeIds.isEmpty() && !typeIds.contains(entry.getType())) {
                continue;
            }
            // An empty query matches everything; otherwise a case-insensitive hit in the title or
            // the description is enough.
            if (!query.isEmpty() && !contains(entry.getTitle(), query) && !contains(entry.getDescription(), query)) {
                continue;
            }
            result.add(entry);
        }
        return result;
    }

    /** Keeps the entries the server sent, replacing the kept copies. */
    public void saveEntries(final List<FeedEntry> entries) {
        Realm realm = Realm.getDefaultInstance();
        // One transaction for the whole list, so a failure partway keeps none of the entries.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                for (FeedEntry entry : entries) {
                    // updateKey runs before copyToRealmOrUpdate because that call matches kept
                    // objects by their primary key and replaces any it finds.
                    entry.updateKey();
                    r.copyToRealmOrUpdate(entry);
                }
            }
        });
    }

    // endregion

    // region Actions on an entry

    public void attach(FeedEntryListener listener) {
        this.listener = listener;
    }

    /** The entry was opened: it is read from now on. */
    public void openEntry(final FeedEntry entry, User user) {
        // An entry that is already read sends nothing, so opening it again makes no server call.
        if (entry.getIsUnread()) {
            updateLocal(entry.getId(), new EntryChange() {
                @Override
                public void apply(FeedEntry e) {
                    e.setIsUnread(false);
                }
            });
            // The local flag is already cleared at this point; if the server call fails the entry
            // stays read on the device and the listener gets onSaveError.
            service.sendInteraction(user, entry.getId(), FeedService.ACTION_READ, true, saveCallback());
        }
    }

    /** An entry chosen from a list is answered the same way as from its screen. */
    public void selectChannel(ChannelItem item, User user) {
        // Items of any other type are ignored; list selections always pass reply as false.
        if (item instanceof FeedEntry) {
            sendReply((FeedEntry) item, user, false);
        }
    }

    /**
     * Finds the support channel the entry is answered on and the request already open for it.
     * With no channel the listener hears loadStudentField.
     */
    public void sendReply(FeedEntry entry, User user, boolean reply) {
        // A missing interactions object is treated the same as a missing channel id.
        Integer channelId = entry.getInteractions() != null ? entry.getInteractions().getIdSupportChannel() : null;
        if (channelId == null) {
            if (listener != null) {
                listener.loadStudentField();
            }
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        DeliverChannel channel = realm.where(DeliverChannel.class).equalTo("id", channelId).findFirst();
        if (channel == null) {
            // A channel not kept locally is replaced by an unsaved object that carries only the
            // id, so the listener always receives a channel.
            channel = new DeliverChannel();
            channel.setId(channelId);
        }
        // request is null when no support request is kept for this entry.
        SupportRequest request = realm.where(SupportRequest.class).equalTo("messageId", entry.getId()).findFirst();
        if (listener != null) {
            listener.onChannelDelivered(channel, request, reply);
        }
    }

    /** Sets the marked flag on every kept copy of the entry (one per student); see syncMarked. */
    public void setMarked(FeedEntry entry, User user, final boolean marked) {
        updateLocal(entry.getId(), new EntryChange() {
            @Override
            public void apply(FeedEntry e) {
                e.setIsMarked(marked);
            }
        });
    }

    /** Sets the archived flag on every kept copy of the entry (one per student); see syncFiled. */
    public void setFiled(FeedEntry entry, User user, final boolean filed) {
        updateLocal(entry.getId(), new EntryChange() {
            @Override
            public void apply(FeedEntry e) {
                e.setIsFiled(filed);
            }
        });
    }

    public void setLiked(FeedEntry entry, User user, final boolean liked) {
        updateLocal(entry.getId(), new EntryChange() {
            @Override
            public void apply(FeedEntry e) {
                // Copies without an interactions object are skipped, but the server call below is
                // still sent.
                if (e.getInteractions() != null) {
                    e.getInteractions().setSentLike(liked);
                }
            }
        });
        service.sendInteraction(user, entry.getId(), FeedService.ACTION_LIKE, liked, saveCallback());
    }

    /** Sends the marked flag of the entry to the server (for the selected user). */
    public void syncMarked(String userKey, Integer entryId, boolean marked) {
        // The user is looked up at call time from the session cache, not passed in.
        User user = app.session.SessionCache.getInstance(context).getSelectedUser();
        service.sendInteraction(user, entryId, FeedService.ACTION_MARK, marked, saveCallback());
    }

    /** Sends the archived flag of the entry to the server (for the selected user). */
    public void syncFiled(String userKey, Integer entryId, boolean filed) {
        User user = app.session.SessionCache.getInstance(context).getSelectedUser();
        service.sendInteraction(user, entryId, FeedService.ACTION_FILE, filed, saveCallback());
    }

    /** Fetches the entry again from the server and keeps it. */
    public void reload(FeedEntry entry) {
        if (entry == null) {
            return;
        }
        User user = app.session.SessionCache.getInstance(context).getSelectedUser();
        // On success the returned entries are saved before onRefreshRequested, so the listener
        // reloads data that already includes them.
        service.getFeedEntry(user, entry.getId(), new ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse result) {
                saveEntries(result.getData());
                if (listener != null) {
                    listener.onRefreshRequested();
                }
            }

            @Override
            public void onError(Exception error) {
                if (listener != null) {
                    listener.onLoadFailure(error);
                }
            }
        });
    }

    public void cancelRequests() {
        service.cancel();
    }

    public void stop() {
        listener = null;
    }

    // endregion

    private interface EntryChange {
        void apply(FeedEntry entry);
    }

    /**
     * findAll on the id changes every kept copy of the entry, one per student, in a single
     * transaction.
     */
    private void updateLocal(final Integer entryId, final EntryChange change) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                for (FeedEntry e : r.where(FeedEntry.class).equalTo("id", entryId).findAll()) {
                    change.apply(e);
                }
            }
        });
        // Runs after the transaction commits, so a list that refreshes sees the new flags.
        if (listener != null) {
            listener.onRefreshRequested();
        }
    }

    /**
     * A new callback per call; only errors are reported, through the current listener.
     */
    private ResultCallback<ApiResponse> saveCallback() {
        return new ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // The kept copies already hold the change.
            }

            @Override
            public void onError(Exception error) {
                if (listener != null) {
                    listener.onSaveError(error);
                }
            }
        };
    }

    private static boolean contains(String text, String query) {
        // A null title or description never matches; both sides are lower-cased with the default
        // locale before the substring test.
        return text != null && text.toLowerCase().contains(query.toLowerCase());
    }

    /** "yyyy-MM-dd HH:mm:ss" as the entries' "yyyy-MM-ddTHH:mm:ss", or null. */
    private static String toEntryDate(String date) {
        // The trim drops surrounding spaces first, so a leading or trailing space is not turned
        // into a "T".
        return date == null ? null : date.trim().replace(' ', 'T');
    }
}
