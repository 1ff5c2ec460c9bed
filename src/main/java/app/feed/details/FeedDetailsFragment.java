/*
 * Shows the details of a feed entry as a list and turns the list's row and control events into
 * calls on a FeedDetailsPresenter, which a subclass or host supplies through setPresenter together
 * with a concrete adapter from getAdapter. Answer submission, row clicks, menu clicks and dialog
 * cancels go to the presenter, while the presenter's results come back through the view callbacks
 * here and mostly end in redrawing the selected row or the whole adapter. Opening files, URLs,
 * videos, calendar events and support screens is handed to the action listener or to other
 * activities. The presenter is bound in onResume and stopped in onPause, and is bound again in
 * onActivityResult before an entry reload.
 */
package app.feed.details;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.FeedDetailsAdapter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.addSupport.CreateSupportActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.details.RequisitionDetailsActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.supports.RequisitionsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.video.VideoPlayerActivity;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import app.feed.contract.FeedDetailsPresenter;
import app.feed.contract.FeedDetailsView;
import app.feed.listener.FeedDetailsListener;
import app.media.AppUtils;
import app.media.CalendarUtils;
import navigation.MessageUtils;
import app.request.SupportRequest;
import ui.fragments.BaseFragment;

import java.util.Calendar;
import java.util.List;

public abstract class FeedDetailsFragment
        extends BaseFragment
        implements FeedDetailsView, FeedDetailsListener {

    protected Integer selectedId;
    protected List<Client> clients;
    /**
     * Assigned only through setPresenter and dereferenced without a null check by almost every
     * callback, so it must be set before onResume runs or any list event arrives.
     */
    protected FeedDetailsPresenter feedDetailsPresenter;

    /**
     * Each list redraw in this class goes through this adapter, so subclasses must return the same
     * instance the list is showing.
     */
    public abstract FeedDetailsAdapter getAdapter();

    private void  showMessage(final int message) {
        // The click listener is empty, so the message offers no follow-up action.
        actionListener.showInfo(message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onSaveComplete() {
        setLoading(false);
        // Only the presenter's selected row is redrawn, not the whole list.
        getAdapter().notifyItemChanged(feedDetailsPresenter.getSelectedPosition());
    }

    @Override
    public void onSaveFailure(Exception ex) {
        setLoading(false);
        showMessage(R.string.details_save_error_answer);
        // The selected row is redrawn on failure too, so it shows its state again after the failed
        // save.
        getAdapter().notifyItemChanged(feedDetailsPresenter.getSelectedPosition());
    }

    @Override
    public void onAnswerSubmitted(String text) {
        // A second submit while any dialog is on screen is ignored rather than queued.
        if (actionListener.isDialogShowing()) {
            return;
        }

        // An expired answer date stops the submit before any progress dialog opens or the
        // presenter is called.
        if (feedDetailsPresenter.isAnswerDateExpired()) {
            actionListener.showInfo(R.string.details_event_is_expired, null);
        } else {
            showProgress("", false);
            feedDetailsPresenter.submitAnswer(text);
        }
    }

    @Override
    public void resetList() {
        getAdapter().notifyDataSetChanged();
        setLoading(false);
    }

    @Override
    public void showError(Exception ex) {
        actionListener.handleError(ex);
    }

    @Override
    public void showToast(int message) {
        MessageUtils.showToast(getActivity(), getString(message));
    }

    @Override
    public void onError(Exception ex) {
        this.setLoading(false);
        actionListener.handleError(ex);

        // The error goes to the shared handler first; the no-connection toast is an extra hint
        // shown only when the network is down.
        if (!AppUtils.isNetworkAvailable(this.getContext())) {
            this.showToastResource(R.string.no_connection);
        }
    }

    @Override
    public void onWarning(Exception ex) {
    }

    @Override
    public void onDataChanged(String requestId, Boolean isArchived) {
        getAdapter().notifyItemChanged(feedDetailsPresenter.getSelectedPosition());
    }

    @Override
    public void shareFile(FileDescriptor file) {
        actionListener.shareAttachment(file);
    }

    @Override
    public void openUrl(String url, boolean isFile) {
        // File links open through MessageUtils with FALSE as its last argument, while other links
        // open through AppUtils.
        if (isFile) {
            MessageUtils.openUrl(getActivity(), url, Boolean.FALSE);
        } else {
            AppUtils.openUrl(getContext(), url);
        }
    }

    @Override
    public void openFile(FileDescriptor file) {
        actionListener.openAttachment(file);
    }

    @Override
    public void playVideo(FileDescriptor video) {
        final Context context = getActivity();
        // A detached fragment has no activity, so the call is dropped instead of starting the
        // player without a context.
        if (context == null) {
            return;
        }
        VideoPlayerActivity.launcher.start(getActivity(), video);
    }

    @Override
    public void askAddToCalendar(final Event event) {
        // Only the first listener adds the event; the second one closes the dialog with no other
        // effect.
        actionListener.showConfirmDialog(R.string.ask_add_to_calendar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEventToCalendar(event);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do nothing
            }
        });
    }

    @Override
    public void openRequisitions(FeedEntry feedEntry) {
        RequisitionsFragment.launchFromFeed(getActivity(), feedEntry, true);
    }

    @Override
    public void openRequisitionDetails(SupportRequest request, FeedEntry feedEntry) {
        RequisitionDetailsActivity.start(getActivity(), request, feedEntry, true);
    }

    public void addEventToCalendar(Event event) {
        if (event == null) {
            // A null event gets an error dialog with no actions instead of a calendar entry.
            actionListener.showConfirmDialog(R.string.error, null, null);
            return;
        }

        Calendar dateStart = Calendar.getInstance();
        Calendar dateEnd = Calendar.getInstance();

        // Both dates are copied into fresh Calendar instances because CalendarUtils.addEvent takes
        // Calendar values, not the event's Date fields.
        dateStart.setTime(event.getInitialDate());
        dateEnd.setTime(event.getFinalDate());

        // The activity can be gone by the time the user confirms the dialog, so the insert is
        // skipped then.
        if(getActivity() != null) {
            CalendarUtils.addEvent(getActivity(), dateStart, dateEnd, event.getTitle(), event.getDescription(), event.getPlace());
        }
    }

    @Override
    public void showLoadingIndicator() {
        getAdapter().setLoadingVisible(true);
    }

    @Override
    public void hideLoadingIndicator() {
        getAdapter().setLoadingVisible(false);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onMenuClick(View view, int position) {
        // Passing -1 in the item slot lets the presenter tell a menu click apart from row clicks
        // and action clicks, which fill that slot with a position or an action code.
        feedDetailsPresenter.handleRowClick(view, -1, position);
    }

    @Override
    public void onAnswerToggled(boolean isOpen) {
    }

    @Override
    public void onRowClick(View view, int itemPosition, int rowPosition) {
        feedDetailsPresenter.handleRowClick(view, itemPosition, rowPosition);
    }

    /**
     * The rows' controls (answer buttons, image, interactions) go to the presenter with their
     * action code.
     */
    @Override
    public void onDetailsAction(View view, int action, int position) {
        // The action code travels in the item-position argument of onRowClick, so the presenter's
        // handleRowClick receives it as its second parameter.
        onRowClick(view, action, position);
    }

    @Override
    public void onInteraction(View view, int action, int position) {
        onRowClick(view, action, position);
    }

    @Override
    public void onFeedAction(View view, int action, int position) {
        onRowClick(view, action, position);
    }

    /**
     * A long press opens the row's menu.
     */
    @Override
    public void onFeedLongClick(View view, int position) {
        onMenuClick(view, position);
    }

    @Override
    public void onItemRemoved() {
        // Redraws the row at index itemCount - 1; for example, with 5 items left, position 4 is
        // redrawn, and with none left the index is -1.
        getAdapter().notifyItemChanged(feedDetailsPresenter.getItemCount() - 1);
    }

    @Override
    public void downloadFile(FileDescriptor file) {
        if (getActivity() == null) {
            return;
        }

        // When the YouTube service on the device reports SUCCESS, the file URL is treated as a
        // YouTube link and played in the standalone player starting at 0 ms, with autoplay on and
        // lightbox mode off; otherwise the raw URL is opened.
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getActivity()).equals(YouTubeInitializationResult.SUCCESS)){
            this.startActivity(
                    YouTubeStandalonePlayer.createVideoIntent(
                            this.getActivity(),
                            "YOUR_YOUTUBE_API_KEY",
                            AppUtils.extractYoutubeId(file.getFileUrl()),
                            0,
                            true,
                            false
                    )
            );
        } else {
            MessageUtils.openUrl(getActivity(), file.getFileUrl(), Boolean.FALSE);
        }
    }

    @Override
    public void showDownloadProgress() {
        showProgress(getResources().getString(R.string.retrieve_files_to_download), Boolean.TRUE);
    }

    @Override
    public void showContextMenu(String[] options, int position, View anchor) {
        actionListener.showOptions(options, position, anchor);
    }

    @Override
    public void showNoClientsError(String title) {
        String message;

        // A blank title falls back to the generic client wording from resources, so the message
        // always has a value to insert.
        if (AppUtils.isBlank(title)) {
            message = getString(
                    R.string.error_no_clients_support_channel_feed,
                    getString(R.string.error_no_clients_support_client)
            );
        } else {
            message = getString(
                    R.string.error_no_clients_support_channel_feed,
                    title
            );
        }

        actionListener.showAlertDialog(message, null, null);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog also cancels the presenter's pending work, after the base class
        // has handled the cancel.
        feedDetailsPresenter.cancel();
    }

    @Override
    public void createSupport(DeliverChannel channel, FeedEntry entry) {
        CreateSupportActivity.start(getActivity(), channel, entry, true);
    }

    @Override
    public void refreshList() {
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // custom result code that asks for the entry to be reloaded
        if (resultCode == -20) {
            // onActivityResult runs before onResume, and onPause has already stopped the
            // presenter, so the view is bound again here before the reload.
            feedDetailsPresenter.bindView(this);
            feedDetailsPresenter.reloadEntry();
        }
    }

    public void setPresenter(FeedDetailsPresenter presenter) {
        this.feedDetailsPresenter = presenter;
    }

    private void showProgress(String message, Boolean isDoublePositive) {
        // Always shows the dialog, as the first argument is true; the message and the flag are
        // passed through unchanged.
        showDialogMessage(true, isDoublePositive, message);
    }

    @Override
    public void onPause() {
        super.onPause();
        showLoadingDialog(false, true, R.string.feed_reply_waiting_view);
        // Stops the presenter so it does no work while paused; onResume binds this view again.
        feedDetailsPresenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        feedDetailsPresenter.bindView(this);
    }
}
