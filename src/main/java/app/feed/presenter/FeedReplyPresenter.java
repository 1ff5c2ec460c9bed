/*
 * Connects a reply screen to the feed repository for one feed entry: it passes reply, mark, filed
 * and channel actions to the repository and routes the repository's results back to the screen.
 * The constructor asks the resource selector to load resources for the current user, and
 * attachView registers this presenter as the repository's and the selector's listener, loading
 * resources again if no login state has been cached. Login callbacks store the LoginResponse,
 * which later supplies the student field label. The entry last acted on is kept, so retry and the
 * delivery callback can use it, and stop detaches from the repository and the selector.
 */
package app.feed.presenter;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

import app.base.BasePresenter;
import app.channel.ChannelItem;
import app.feed.repository.FeedEntryListener;
import repository.FeedRepository;
import login.LoginResponse;
import app.presentation.menu.ClientSelectionListener;
import app.presentation.menu.ResourcesPresenter;
import app.request.SupportRequest;

public class FeedReplyPresenter extends BasePresenter implements FeedReplyView, FeedEntryListener, ClientSelectionListener{

    private final FeedRepository repository;
    /**
     * Null until attachView; openReply uses it without a check, so a view must be attached before
     * openReply is called.
     */
    private ReplyScreen view;
    /**
     * The entry from the latest open, reply, mark or filed call; retry reloads it and
     * onChannelDelivered hands it to the view.
     */
    private FeedEntry entry;

    private ReplyRefreshListener listener;
    /**
     * Set on both login success and login error; a null value makes attachView request the
     * resources again.
     */
    private LoginResponse state;
    private ResourcesPresenter selector;
    private User currentUser;

    public FeedReplyPresenter(FeedRepository repository, User currentUser, ResourcesPresenter selector) {
        this.repository = repository;
        this.selector = selector;
        this.currentUser = currentUser;
        this.selector.loadResources(this.currentUser, false);
    }

    @Override
    public void onLoginSuccess(LoginResponse loginState) {
        this.state = loginState;
    }


    @Override
    public void onLoginStatus(boolean success, String message) {
        if (view != null) {
            // Called with false and resource 0, the counterpart of openReply's call with true and
            // the waiting string.
            view.showMessageResource(false, true, 0);
        }
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading, String text) {

    }

    @Override
    public void onEntryOpened(FeedEntry entry, User user) {
        this.entry = entry;
        repository.openEntry(entry, user);
    }

    @Override
    public void onItemSelected(ChannelItem channel, User selectedUser) {
        repository.selectChannel(channel, selectedUser);
    }

    @Override
    public void onLoginError(Exception e, LoginResponse state) {
        this.state = state;
    }

    @Override
    public void openReply(FeedEntry entry, User user, boolean withDeliver) {
        view.showMessageResource(true, true, R.string.feed_reply_waiting_view);
        this.entry = entry;

        repository.sendReply(entry, user, withDeliver);
    }

    @Override
    public void onMarkToggled(FeedEntry entry, User user) {
        String userId = user.getUserInternalKey();
        this.entry = entry;

        // The new flag is the inverse of the entry's current one, for example unmarked (false)
        // becomes true; the local update happens before the sync call.
        boolean marked = !this.entry.getIsMarked();
        repository.setMarked(this.entry, user, marked);

        repository.syncMarked(userId, this.entry.getId(), marked);
    }

    @Override
    public void onChannelDelivered(DeliverChannel attendanceChannel, SupportRequest supportRequest, boolean reply) {
        if (view != null) {
            view.showMessageResource(false, true, 0);
            // A reply result reopens the entry; otherwise an existing support request is opened,
            // and with no request the screen moves to the delivered channel.
            if (reply) {
                view.onFeedEntrySelected(entry);
            } else {
                if (supportRequest != null) {
                    view.onItemOpened(supportRequest, this.entry);
                } else {
                    view.onChannelSelected(attendanceChannel, entry);
                }
            }
        }
    }

    @Override
    public void onFiledToggled(FeedEntry entry, User user) {
        String userId = user.getUserInternalKey();
        this.entry = entry;

        // Both calls get the inverse of the flag as read at that moment; here the sync call goes
        // out before the local update, the reverse of onMarkToggled.
        if (!this.entry.getIsFiled()) {
            repository.syncFiled(userId, this.entry.getId(), true);
        } else {
            repository.syncFiled(userId, this.entry.getId(), false);
        }

        repository.setFiled(this.entry, user, !this.entry.getIsFiled());
    }

    @Override
    public void onSuspend() {

    }

    @Override
    public void clear() {
        repository.cancelRequests();
    }

    @Override
    public void attachView(ReplyScreen view) {
        this.view = view;

        this.repository.attach(this);

        selector.attachView(this);

        // Resources are requested again only when no login result has arrived yet.
        if (state == null) {
            selector.loadResources(currentUser, false);
        }
    }

    @Override
    public void retry() {
        repository.reload(this.entry);
    }

    @Override
    public void updateEntry(FeedEntry entry, User user, boolean bookmarked) {
        repository.setFiled(entry, user, bookmarked);
    }

    @Override
    public void loadStudentField() {
        if (view != null) {
            String label = null;
            // The label stays null when there is no login state or no translations, and the view
            // receives that null.
            if (!(state == null) && !(state.getTranslations() == null)) {
                label = state.getTranslations().getStudentFieldName();
            }

            view.showMessageResource(false, true, 0);
            view.onNoChannelError(label);
        }
    }

    @Override
    public void onLoadFailure(Exception ex) {
        if (view != null) {
            view.onError(ex);
        }
    }

    @Override
    public void onSaveError(Exception ex) {
        if (view != null) {
            view.showMessageResource(false, true, 0);
            view.onError(ex);
        }
    }

    @Override
    public void stop() {
        super.stop();
        repository.stop();
        // Clearing the selector's view pairs with the registration in attachView, so selector
        // results stop reaching this presenter.
        selector.attachView(null);
    }

    @Override
    public void onRefreshRequested() {
        // Refresh requests are dropped when no listener has been set.
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    public void updateEntryState(FeedEntry entry, User user, boolean state) {
        // Updates the local mark only, with no sync call, unlike onMarkToggled.
        repository.setMarked(entry, user, state);
    }

    @Override
    public void setListener(ReplyRefreshListener listener) {
        this.listener = listener;
    }
}
