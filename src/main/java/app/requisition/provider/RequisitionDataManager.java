/*
 * Reads and writes the signed-in user's support requests and their comments in the default Realm.
 * Reads return live query results filtered by the user key taken from the User given at
 * construction. Writes go through write(), which opens an instance, runs one transaction and
 * closes it. Server lists pass through saveAll, which merges local state (archived flag, unread)
 * before replacing stored copies, while save stores a single local edit. Comments are keyed by
 * request id and replaced either by id or as a whole.
 */
package app.requisition.provider;

import java.util.List;

import app.request.SupportRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import comments.Comment;
import io.realm.Case;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The signed-in user's support requests and their comments as stored on the device (Realm). Each
 * request is stored once per user, under its session key (request id + user key).
 */
public class RequisitionDataManager {

    private final User user;

    public RequisitionDataManager(User user) {
        this.user = user;
    }

    /**
     * Each call opens the default instance on the calling thread; the live results returned by the
     * read methods belong to that instance.
     */
    private Realm realm() {
        return Realm.getDefaultInstance();
    }

    /**
     * Null when there is no user; every user-scoped query filters on this value.
     */
    private String userKey() {
        return user != null ? user.getUserInternalKey() : null;
    }

    /**
     * The finally block releases the instance even when the transaction throws; executeTransaction
     * cancels the transaction on an exception and rethrows it to the caller.
     */
    private void write(Realm.Transaction transaction) {
        Realm db = realm();
        try {
            db.executeTransaction(transaction);
        } finally {
            db.close();
        }
    }

    /**
     * All of the user's requests, most recently changed first. The collection follows later
     * changes.
     */
    public OrderedRealmCollection<SupportRequest> loadRequisitions() {
        return realm().where(SupportRequest.class)
                .equalTo("userSessionToken", userKey())
                .sort("updateDate", Sort.DESCENDING)
                .findAll();
    }

    /**
     * Narrows base: a status (null = any), archived or not, the feed message the requests were
     * opened from (0 = any) and a text found in the requester's name, the description or the
     * channel's name (null = any).
     */
    public OrderedRealmCollection<SupportRequest> queryRequisitions(String search, String status, boolean archived,
                                                                   int clientId, OrderedRealmCollection<SupportRequest> base) {
        // Always filtered on flagged, so archived and active requests never mix; the query runs
        // over base, so the filters that built base still hold.
        RealmQuery<SupportRequest> query = base.where().equalTo("flagged", archived);
        if (status != null) {
            query = query.equalTo("status", status);
        }
        // Zero or a negative id means any feed message.
        if (clientId > 0) {
            query = query.equalTo("messageId", clientId);
        }
        // Blank text is ignored; otherwise it is trimmed, so "  ana " matches a requester named
        // "Mariana" in any letter case, or the same text in the description or the channel name.
        // The group keeps these ors apart from the filters above.
        if (search != null && !search.trim().isEmpty()) {
            String text = search.trim();
            query = query.beginGroup()
                    .contains("requester.name", text, Case.INSENSITIVE)
                    .or().contains("description", text, Case.INSENSITIVE)
                    .or().contains("channel.name", text, Case.INSENSITIVE)
                    .endGroup();
        }
        return query.sort("updateDate", Sort.DESCENDING).findAll();
    }

    /**
     * The first stored request of this user with that id, or null when none is stored.
     */
    public SupportRequest find(int requestId) {
        return realm().where(SupportRequest.class)
                .equalTo("userSessionToken", userKey())
                .equalTo("requestId", requestId)
                .findFirst();
    }

    /**
     * Stores the request for the user, replacing the stored one with the same session key.
     * onSaved (may be null) is called once it is stored.
     */
    public void save(final SupportRequest request, String userKey, Realm.Transaction.OnSuccess onSaved) {
        // The caller's object is changed: it takes the given key, not the manager's own user key,
        // before it is stored.
        request.setUserSessionKey(userKey);
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                replace(realm, request);
            }
        });
        // Runs on the calling thread after write() has committed and closed the instance; an
        // exception thrown by the transaction skips it.
        if (onSaved != null) {
            onSaved.onSuccess();
        }
    }

    /**
     * Stores requests from the server. The local archived flag is kept; a request is unread when
     * it is new or changed since it was stored.
     */
    public void saveAll(final List<SupportRequest> requests) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (SupportRequest request : requests) {
                    // Set before the lookup below, which searches by session key.
                    request.setUserSessionKey(userKey());
                    SupportRequest stored = realm.where(SupportRequest.class)
                            .equalTo("sessionKey", request.getSessionKey()).findFirst();
                    if (stored != null) {
                        request.setFlagged(stored.isFlagged());
                        // Example: stored updateDate "A" and incoming "B" gives changed true, so
                        // the request is unread; an equal or null incoming date keeps the stored
                        // unread value, so a request already read stays read.
                        boolean changed = request.getUpdateDate() != null
                                && !request.getUpdateDate().equals(stored.getUpdateDate());
                        request.setUnread(changed || stored.isUnread());
                    } else {
                        request.setUnread(true);
                    }
                    replace(realm, request);
                }
            }
        });
    }

    /**
     * Deleting every row with the session key first leaves exactly one stored copy even if
     * duplicates exist; copyToRealmOrUpdate then stores the new one.
     */
    private void replace(Realm realm, SupportRequest request) {
        RealmResults<SupportRequest> old = realm.where(SupportRequest.class)
                .equalTo("sessionKey", request.getSessionKey()).findAll();
        old.deleteAllFromRealm();
        realm.copyToRealmOrUpdate(request);
    }

    /**
     * The request's comments, oldest first. The collection follows later changes.
     */
    public OrderedRealmCollection<Comment> loadComments(int requestId) {
        // Not limited to the user: any stored comment with this request id is returned.
        return realm().where(Comment.class)
                .equalTo("requisitionId", requestId)
                .sort("creationDate", Sort.ASCENDING)
                .findAll();
    }

    /**
     * Stores comments of a request; with replaceAll the request's stored comments are dropped
     * first, else comments with the same id are replaced.
     */
    public void saveComments(final int requestId, final List<Comment> comments, final boolean replaceAll) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Dropping the request's comments first means comments missing from the new list
                // disappear, as a full reload needs.
                if (replaceAll) {
                    realm.where(Comment.class).equalTo("requisitionId", requestId).findAll().deleteAllFromRealm();
                }
                for (Comment comment : comments) {
                    comment.setRequisitionId(requestId);
                    // Deleting the same id first leaves a single copy; for example a resent
                    // comment 7 replaces the stored comment 7 of this request, and setting
                    // requisitionId beforehand ties it to this request.
                    realm.where(Comment.class).equalTo("requisitionId", requestId)
                            .equalTo("id", comment.getId()).findAll().deleteAllFromRealm();
                    realm.copyToRealmOrUpdate(comment);
                }
            }
        });
    }

    /** Records that the comment's attachment is on the device. */
    public void markDownloaded(final Comment comment) {
        // The setter runs inside a write transaction, which Realm needs to change a stored object;
        // for an unmanaged comment only the object in memory changes.
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                comment.setDownloaded(true);
            }
        });
    }
}
