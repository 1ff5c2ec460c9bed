/*
 * Builds the rows of a details screen from one ChannelItem and carries out what its controls ask.
 * setItem and onDownloadFailed rebuild two parallel lists, rows and types, which the adapter reads
 * by position through getCount, getViewType and getItem; handleRowClick and onAttachmentOption map
 * a position back to its row. Answers are saved optimistically through ItemStatusDataSource,
 * entries are refetched through FeedService, and likes, replies and marks go through
 * FeedRepository, which answers via the FeedEntryListener methods once bindView has registered
 * this presenter.
 */
package app.feed.contract;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.channel.ChannelItem;
import app.feed.repository.FeedEntryListener;
import app.media.AppUtils;
import app.request.SupportRequest;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import callbacks.ErrorCallback;
import callbacks.ResultCallback;
import services.FeedService;
import datasource.ItemStatusDataSource;
import io.realm.Realm;
import repository.FeedRepository;
import models.DataResponse;

/**
 * The rows of an entry's (or an event's) details screen and what its controls do. Rows, in order:
 * the entry (type 0) or the event (2), the interactions row (1), the HTML body (5), one row per
 * attachment (3), a download-error row (6) and one row per link (7).
 */
public class FeedDetailsPresenter implements FeedEntryListener {

    public static final int TYPE_ENTRY = 0;
    public static final int TYPE_INTERACTIONS = 1;
    public static final int TYPE_EVENT = 2;
    public static final int TYPE_ATTACHMENT = 3;
    public static final int TYPE_HTML = 5;
    public static final int TYPE_DOWNLOAD_ERROR = 6;
    public static final int TYPE_LINK = 7;

    /** Answer codes sent for the answer buttons. */
    public static final String ANSWER_YES = "S";
    public static final String ANSWER_NO = "N";
    public static final String ANSWER_MAYBE = "T";
    public static final String ANSWER_AWARE = "EC";

    private final Context context;
    private final User user;
    private final FeedService service;
    private final FeedRepository repository;
    private final ItemStatusDataSource itemStatus;

    private FeedDetailsView view;
    private ChannelItem item;
    /**
     * rows and types change only together, through addRow, so index i of types is always the type
     * of rows[i].
     */
    private final List<Object> rows = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    /**
     * The row last acted on: handleRowClick sets it to the clicked row, and submitAnswer sets it
     * to row 0.
     */
    private int selectedPosition;
    /**
     * While this is set, buildRows adds the download-error row; opening that row clears it before
     * the retry.
     */
    private boolean downloadFailed;

    public FeedDetailsPresenter(Context context, User user, FeedService service, FeedRepository repository,
                                ItemStatusDataSource itemStatus) {
        this.context = context;
        this.user = user;
        this.service = service;
        this.repository = repository;
        this.itemStatus = itemStatus;
    }

    public void bindView(FeedDetailsView view) {
        this.view = view;
        // Registers for the repository's FeedEntryListener answers; stop undoes this.
        repository.attach(this);
    }

    public void stop() {
        this.view = null;
        repository.stop();
    }

    public void cancel() {
        service.cancel();
        // Drops pending entry fetches and answer saves alike.
        itemStatus.cancelItemRequests();
    }

    /** Shows the item (a FeedEntry or an Event). */
    public void setItem(ChannelItem item) {
        this.item = item;
        // The rows are rebuilt before resetList, so the view reads the new rows.
        buildRows();
        if (view != null) {
            view.resetList();
        }
    }

    public ChannelItem getItem() {
        return item;
    }

    /**
     * Example: an entry with interactions, an HTML body, two attachments, one link and no failed
     * download gives types [0, 1, 5, 3, 3, 7]; after onDownloadFailed it gives [0, 1, 5, 3, 3, 6,
     * 7]. An event gives [2], and a null item gives no rows.
     */
    private void buildRows() {
        rows.clear();
        types.clear();
        if (item == null) {
            return;
        }
        if (item instanceof FeedEntry) {
            FeedEntry entry = (FeedEntry) item;
            addRow(TYPE_ENTRY, entry);
            if (entry.getInteractions() != null) {
                addRow(TYPE_INTERACTIONS, entry.getInteractions());
            }
            if (entry.showHtml()) {
                addRow(TYPE_HTML, entry);
            }
            // The for-each loops need non-null attachment and link lists.
            for (FileDescriptor file : entry.getAttachments()) {
                addRow(TYPE_ATTACHMENT, file);
            }
            if (downloadFailed) {
                addRow(TYPE_DOWNLOAD_ERROR, entry);
            }
            for (FileDescriptor link : entry.getLinks()) {
                addRow(TYPE_LINK, link);
            }
        } else {
            addRow(TYPE_EVENT, item);
        }
    }

    private void addRow(int type, Object row) {
        types.add(type);
        rows.add(row);
    }

    public int getCount() {
        return rows.size();
    }

    /**
     * Same count as getCount.
     */
    public int getItemCount() {
        return rows.size();
    }

    public int getViewType(int position) {
        return types.get(position);
    }

    public Object getItem(int position) {
        return rows.get(position);
    }

    /** Number of attachment rows (the attachments list's size). */
    public int getDisplayMode() {
        // Counts type-3 rows rather than reading the entry: two attachments give 2, and an event
        // gives 0.
        int count = 0;
        for (Integer type : types) {
            if (type == TYPE_ATTACHMENT) {
                count++;
            }
        }
        return count;
    }

    /** The row that shows the item itself (and its answer buttons). */
    public int getUpdatePosition() {
        // buildRows always puts the entry or the event first.
        return 0;
    }

    /** The row last acted on. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** An event's answer closes when the event has ended. */
    public boolean isAnswerDateExpired() {
        // Feed entries never expire; only events do.
        if (!(item instanceof Event)) {
            return false;
        }
        Event event = (Event) item;
        // Without a final date the start date counts: an event with no final date that began
        // yesterday is expired, and one with neither date is not.
        Date end = event.getFinalDate() != null ? event.getFinalDate() : event.getInitialDate();
        return end != null && end.before(new Date());
    }

    /** Saves the answer (one of the ANSWER_* codes) on the server. */
    public void submitAnswer(final String answer) {
        if (item == null) {
            return;
        }
        // The answer is applied locally and the view shows progress before the server call; the
        // previous answer is kept so onError can put it back.
        selectedPosition = getUpdatePosition();
        final String previous = item.getAnswer();
        setAnswer(answer);
        if (view != null) {
            view.onAnswerToggled(true);
        }
        itemStatus.updateItemStatus(user, item, new Response.Listener<String>() {
            @Override
            public void onResponse(String status) {
                if (view != null) {
                    view.onAnswerToggled(false);
                    view.onSaveComplete();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                setAnswer(previous);
                if (view != null) {
                    view.onAnswerToggled(false);
                    view.onSaveFailure(error);
                }
            }
        });
    }

    private void setAnswer(final String answer) {
        // A Realm-managed object can only change inside a write transaction, so one is run on the
        // default instance, which is closed afterwards; an unmanaged item is set directly.
        if (item instanceof io.realm.RealmObject && ((io.realm.RealmObject) item).isManaged()) {
            Realm db = Realm.getDefaultInstance();
            db.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    item.setAnswer(answer);
                }
            });
            db.close();
        } else {
            item.setAnswer(answer);
        }
    }

    /**
     * A click in the rows: action is the control's code (see FeedDetailsListener), or -1 for a
     * row's menu; position is the row.
     */
    public void handleRowClick(View view, int action, int position) {
        // Clicks with no screen, no item or a position outside the rows are ignored.
        if (this.view == null || item == null || position < 0 || position >= rows.size()) {
            return;
        }
        selectedPosition = position;
        Object row = rows.get(position);
        // This is null for an event, so the entry-only actions below do nothing there.
        FeedEntry entry = item instanceof FeedEntry ? (FeedEntry) item : null;
        switch (action) {
            case -1:
                // Only attachment and link rows have a menu; the chosen option comes back through
                // onAttachmentOption with the same position.
                if (row instanceof FileDescriptor) {
                    this.view.showContextMenu(context.getResources().getStringArray(R.array.feed_attachment_options),
                            position, view);
                }
                break;
            case 1:
                if (entry != null) {
                    boolean liked = entry.getInteractions() != null && entry.getInteractions().getSentLike();
                    // Toggles the like, treating missing interactions as not liked.
                    repository.setLiked(entry, user, !liked);
                }
                break;
            case 2:
                if (entry != null) {
                    boolean replied = entry.getInteractions() != null && entry.getInteractions().getSentReply();
                    repository.sendReply(entry, user, replied);
                }
                break;
            case 3:
                // The answer buttons save nothing here; they hand the ANSWER_* code to the view.
                this.view.onAnswerSubmitted(ANSWER_YES);
                break;
            case 4:
                this.view.onAnswerSubmitted(ANSWER_NO);
                break;
            case 5:
                this.view.onAnswerSubmitted(ANSWER_MAYBE);
                break;
            case 6:
                this.view.onAnswerSubmitted(ANSWER_AWARE);
                break;
            case 7:
                if (entry != null && !entry.isUrlImageNull()) {
                    this.view.openUrl(entry.getImageUrl(), false);
                }
                break;
            case 8:
                this.view.askAddToCalendar(item.getEvent());
                break;
            case 9:
                if (entry != null && !entry.getLinks().isEmpty()) {
                    // Only the first link opens.
                    this.view.openUrl(entry.getLinks().get(0).getFileUrl(), false);
                }
                break;
            case 10:
                if (entry != null && entry.getVideoDescriptor() != null) {
                    openVideo(entry.getVideoDescriptor());
                }
                break;
            case 11:
                if (entry != null) {
                    boolean marked = !entry.getIsMarked();
                    // Flips the mark locally, then syncs the same value to the server.
                    repository.setMarked(entry, user, marked);
                    repository.syncMarked(user.getUserInternalKey(), entry.getId(), marked);
                }
                break;
            default:
                // Any other code, including 0, opens the row according to its type (see openRow).
                openRow(position, row);
                break;
        }
    }

    /** The option chosen in an attachment's menu (see handleRowClick): 0 open, 1 share, 2 download. */
    public void onAttachmentOption(int position, int option) {
        // Options on rows that are not files are ignored.
        if (view == null || position < 0 || position >= rows.size() || !(rows.get(position) instanceof FileDescriptor)) {
            return;
        }
        FileDescriptor file = (FileDescriptor) rows.get(position);
        if (option == 0) {
            openRow(position, file);
        } else if (option == 1) {
            view.shareFile(file);
        } else if (option == 2) {
            view.downloadFile(file);
        }
    }

    private void openRow(int position, Object row) {
        // Entry, interactions, HTML and event rows do nothing here.
        int type = types.get(position);
        if (type == TYPE_DOWNLOAD_ERROR) {
            // Cleared before the refetch so the rebuilt rows drop the error row; a failed refetch
            // sets it again through onDownloadFailed.
            downloadFailed = false;
            reloadEntry();
        } else if (type == TYPE_LINK) {
            view.openUrl(((FileDescriptor) row).getFileUrl(), false);
        } else if (type == TYPE_ATTACHMENT) {
            FileDescriptor file = (FileDescriptor) row;
            if (file.isVideo()) {
                openVideo(file);
            } else {
                view.openFile(file);
            }
        }
    }

    private void openVideo(FileDescriptor video) {
        // A YouTube link is handed to downloadFile; any other video plays through playVideo.
        if (!"error".equals(AppUtils.extractYoutubeId(video.getFileUrl()))) {
            view.downloadFile(video);
        } else {
            view.playVideo(video);
        }
    }

    /** Fetches the shown entry again. */
    public void reloadEntry() {
        if (item instanceof FeedEntry) {
            // The id passes through a string to Integer.valueOf in loadEntry, which throws
            // NumberFormatException for text that is not a number.
            loadEntry(String.valueOf(item.getId()));
        } else if (view != null) {
            // Events are not refetched; the list is only redrawn.
            view.resetList();
        }
    }

    /** Fetches the entry with this id from the server and shows it. */
    public void loadEntry(String id) {
        if (view != null) {
            view.showLoadingIndicator();
        }
        service.getFeedEntry(user, Integer.valueOf(id), new ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse result) {
                if (view != null) {
                    view.hideLoadingIndicator();
                }
                // All returned entries are stored but only the first is shown; an empty answer
                // leaves the current item as it was.
                if (!result.getData().isEmpty()) {
                    repository.saveEntries(result.getData());
                    setItem(result.getData().get(0));
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.hideLoadingIndicator();
                    view.onError(error);
                }
                // Runs even without a screen, so the error row is already among the rows when a
                // view binds again.
                onDownloadFailed();
            }
        });
    }

    /** The feed entry that announced the event, or null. */
    public FeedEntry getFeedEntry(Event event) {
        if (event == null) {
            return null;
        }
        // Scans every stored FeedEntry and returns the first whose event has the same id; an event
        // without an id matches nothing.
        for (FeedEntry entry : Realm.getDefaultInstance().where(FeedEntry.class).findAll()) {
            if (entry.getEvent() != null && event.getId() != null && event.getId().equals(entry.getEvent().getId())) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The entry, with its attachments, could not be downloaded: the error row shows; its retry
     * fetches the entry again.
     */
    public void onDownloadFailed() {
        downloadFailed = true;
        // The error row lands after the attachments and before the links.
        buildRows();
        if (view != null) {
            view.refreshList();
        }
    }

    // region FeedEntryListener

    @Override
    public void onLoadingStateChanged(boolean isLoading, String text) {
        if (view == null) {
            return;
        }
        if (isLoading) {
            view.showLoadingIndicator();
        } else {
            view.hideLoadingIndicator();
        }
    }

    @Override
    public void onChannelDelivered(DeliverChannel channel, SupportRequest supportRequest, boolean reply) {
        // Only feed entries take part in requests; for events this callback is ignored.
        if (view == null || !(item instanceof FeedEntry)) {
            return;
        }
        FeedEntry entry = (FeedEntry) item;
        if (reply) {
            view.openRequisitions(entry);
        } else if (supportRequest != null) {
            view.openRequisitionDetails(supportRequest, entry);
        } else {
            view.createSupport(channel, entry);
        }
    }

    @Override
    public void loadStudentField() {
        if (view != null) {
            // Unlike FeedPresenter, this passes no word for student.
            view.showNoClientsError(null);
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
        // Save failures go to onSaveFailure, while load failures go to onError.
        if (view != null) {
            view.onSaveFailure(ex);
        }
    }

    @Override
    public void onRefreshRequested() {
        if (view != null) {
            // The flag tells the view whether the shown entry is archived; it is false for an
            // event.
            view.onDataChanged(null, item instanceof FeedEntry && ((FeedEntry) item).getIsFiled());
        }
    }

    // endregion
}
