/*
 * Drives the feed screen: loadFeed fetches pages from FeedService, stores them through
 * FeedRepository and reports them to the attached FeedInteractions, while the screen reads entries
 * back from the repository's Realm collections. Row taps, swipes and marks become repository
 * writes, some followed by a server sync. The repository answers later through the
 * FeedEntryListener methods, so attach must run first to register the presenter, and stop or
 * release unhook both the screen and the repository.
 */
package app.feed;

import android.content.Context;

import java.util.List;

import app.feed.repository.FeedEntryListener;
import app.media.AppUtils;
import app.request.SupportRequest;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import callbacks.ResultCallback;
import services.FeedService;
import io.realm.OrderedRealmCollection;
import login.LoginResponse;
import repository.FeedRepository;
import models.DataResponse;

/**
 * Loads the user's feed page by page into the local store and turns the actions on a row into
 * repository calls and screen changes.
 */
public class FeedPresenter implements FeedEntryListener {

    /** Load modes: the first page when the list is empty, a refresh, the next page. */
    public static final int MODE_FIRST = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_NEXT = 2;

    /** Row actions (see FeedAdapter.FeedHolder.onClick). */
    public static final int ACTION_OPEN = 0;
    public static final int ACTION_LIKE = 1;
    public static final int ACTION_ANSWER = 2;
    public static final int ACTION_VIDEO = 10;
    public static final int ACTION_MARK = 11;

    private final Context context;
    private final User user;
    private final FeedService service;
    private final FeedRepository repository;

    /**
     * Null between stop and the next attach; every result and callback checks it before use.
     */
    private FeedInteractions view;
    /**
     * Read only by loadStudentField, for the school's word for student.
     */
    private LoginResponse loginState;
    /**
     * The entry last answered; onChannelDelivered hands it to the screen when the repository
     * responds, and it is null until the first answer tap.
     */
    private FeedEntry replyEntry;
    /** The next page to ask for when paging. */
    private int nextPage = 1;
    /**
     * Guards loadFeed against overlapping requests; both callbacks clear it, and so do cancel and
     * release, so a dropped request does not block later loads.
     */
    private boolean loading;

    public FeedPresenter(Context context, User user, FeedService service, FeedRepository repository) {
        this.context = context;
        this.user = user;
        this.service = service;
        this.repository = repository;
    }

    public void attach(FeedInteractions view) {
        this.view = view;
        repository.attach(this);
    }

    /** The screen is paused: results are no longer delivered to it. */
    public void stop() {
        this.view = null;
        repository.stop();
    }

    /** The screen is gone: pending requests are dropped. */
    public void release() {
        stop();
        // stop runs first, so any result that still arrives finds no screen.
        service.cancel();
        loading = false;
    }

    public void cancel() {
        service.cancel();
        loading = false;
    }

    public void reload() {
        loadFeed(MODE_REFRESH, true);
    }

    /** The login answer of the user: its students and the school's word for student. */
    public void setLoginState(LoginResponse loginState) {
        this.loginState = loginState;
    }

    /**
     * Asks the server for a page: the first one for MODE_FIRST and MODE_REFRESH, the next one for
     * MODE_NEXT. showError lets the screen show a failure.
     */
    public void loadFeed(final int mode, final Boolean showError) {
        // A load asked for while another is pending is dropped, not queued.
        if (loading) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            if (view != null) {
                if (showError) {
                    view.onNetworkError();
                }
                // The screen always learns that the load ended, but with showError false, so only
                // onNetworkError, when allowed, shows a message.
                view.onLoadError(new Exception("no connection"), mode, false);
            }
            return;
        }
        // Example: with nextPage 3, MODE_NEXT asks for page 3 and, if that page is not empty, sets
        // nextPage to 4. MODE_FIRST or MODE_REFRESH asks for page 1, and a non-empty result sets
        // nextPage to 2. An empty page leaves nextPage as it was, so the next MODE_NEXT asks for
        // the same page again.
        final int page = mode == MODE_NEXT ? nextPage : 1;
        loading = true;
        service.loadFeed(user, null, page, new ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse result) {
                loading = false;
                List<FeedEntry> entries = result.getData();
                // The page is stored before the screen hears of it, even when it is empty.
                repository.saveEntries(entries);
                if (!entries.isEmpty()) {
                    nextPage = page + 1;
                }
                if (view != null) {
                    view.onFeedLoaded(entries, mode);
                    // an empty refresh is reported too, so the screen can say the feed is empty
                    if (!entries.isEmpty() || mode == MODE_REFRESH) {
                        view.onDataChanged();
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                loading = false;
                if (view != null) {
                    view.onLoadError(error, mode, showError);
                }
            }
        });
    }

    public OrderedRealmCollection<FeedEntry> getEntries() {
        return repository.getFeedEntries();
    }

    /** The entries of one student; "0" (general) or null gives every entry. */
    public OrderedRealmCollection<FeedEntry> getEntriesForClient(String clientId) {
        // Example: "12" gives that student's entries; "0", "" or null give every entry.
        return isStudentId(clientId) ? repository.getFeedEntries(clientId) : repository.getFeedEntries();
    }

    /** Whether the id names one student, not the general filter "0". */
    public boolean isStudentId(String clientId) {
        return clientId != null && !clientId.isEmpty() && !"0".equals(clientId);
    }

    /** The student filter also shows with only two buttons once onboarding is done. */
    public boolean getFeedSettings() {
        return SessionCache.getInstance(context).isOnboardingDone(user);
    }

    public void onEntryClick(FeedEntry entry, int action, int index) {
        switch (action) {
            case ACTION_LIKE:
                // Missing interactions count as not liked, so the first tap sends a like and the
                // next one removes it.
                boolean liked = entry.getInteractions() != null && entry.getInteractions().getSentLike();
                repository.setLiked(entry, user, !liked);
                break;
            case ACTION_ANSWER:
                // Kept because the repository's answer arrives later through onChannelDelivered,
                // which carries no entry of its own.
                replyEntry = entry;
                boolean replied = entry.getInteractions() != null && entry.getInteractions().getSentReply();
                // Unlike a like, the current replied state is passed on unchanged.
                repository.sendReply(entry, user, replied);
                break;
            case ACTION_VIDEO:
                FileDescriptor video = entry.getVideoDescriptor();
                if (view != null && video != null) {
                    // extractYoutubeId answers "error" for a link that is not YouTube's
                    if (!"error".equals(AppUtils.extractYoutubeId(video.getFileUrl()))) {
                        view.onFileClick(video);
                    } else {
                        view.onVideoClick(video);
                    }
                }
                break;
            case ACTION_MARK:
                // The mark is flipped locally first, then the same value is sent to the server
                // under the user's internal key.
                boolean marked = !entry.getIsMarked();
                repository.setMarked(entry, user, marked);
                repository.syncMarked(user.getUserInternalKey(), entry.getId(), marked);
                break;
            default:
                // ACTION_OPEN and any unlisted code end here: the entry goes to
                // repository.openEntry, then the screen opens the details with the row index.
                repository.openEntry(entry, user);
                if (view != null) {
                    view.onFeedEntryClick(entry, index);
                }
                break;
        }
    }

    /** A right swipe marks the entry. */
    public void onEntrySwipedRight(User user, FeedEntry entry, int position) {
        // Uses the user passed in, not the presenter's, and always marks rather than toggles, so a
        // second swipe leaves the entry marked.
        repository.setMarked(entry, user, true);
        repository.syncMarked(user.getUserInternalKey(), entry.getId(), true);
    }

    /** A left swipe archives the entry. */
    public void onEntrySwipedLeft(User user, FeedEntry entry, int position) {
        // Archives the entry locally, then sends the same change to the server.
        repository.setFiled(entry, user, true);
        repository.syncFiled(user.getUserInternalKey(), entry.getId(), true);
    }

    // region FeedEntryListener

    @Override
    public void onLoadingStateChanged(boolean isLoading, String text) {
    }

    /**
     * A reply opens the answers already sent, an existing request opens that request, and
     * otherwise a new request starts on the channel; all three use replyEntry.
     */
    @Override
    public void onChannelDelivered(DeliverChannel channel, SupportRequest supportRequest, boolean reply) {
        if (view == null) {
            return;
        }
        if (reply) {
            view.onRequisitionRequested(replyEntry);
        } else if (supportRequest != null) {
            view.onRequisitionClick(supportRequest, replyEntry);
        } else {
            view.onSupportRequested(channel, replyEntry);
        }
    }

    /**
     * The label stays null when there is no login state or it has no translations.
     */
    @Override
    public void loadStudentField() {
        if (view != null) {
            String label = null;
            if (loginState != null && loginState.getTranslations() != null) {
                label = loginState.getTranslations().getStudentFieldName();
            }
            view.onNoClients(label);
        }
    }

    @Override
    public void onLoadFailure(Exception ex) {
        if (view != null) {
            view.onError(ex);
        }
    }

    /**
     * Save failures and load failures reach the screen the same way, through onError.
     */
    @Override
    public void onSaveError(Exception ex) {
        if (view != null) {
            view.onError(ex);
        }
    }

    @Override
    public void onRefreshRequested() {
        if (view != null) {
            view.onDataChanged();
        }
    }

    // endregion
}
