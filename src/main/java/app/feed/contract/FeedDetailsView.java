/*
 * The contract FeedDetailsPresenter drives one entry's details screen through. It covers save
 * results, list redraws, errors and warnings, file and link actions, calendar and support-request
 * navigation, the loading indicator and row menus. Row clicks, menu clicks and answer toggles also
 * come through this interface, so one object both shows the presenter's results and reports the
 * user's input.
 */
package app.feed.contract;

import android.view.View;

import app.request.SupportRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attendance.channel.DeliverChannel;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;

/**
 * An entry's details screen as FeedDetailsPresenter drives it.
 */
public interface FeedDetailsView {

    void onSaveComplete();

    void onSaveFailure(Exception ex);

    /** The user chose an answer (its code). */
    void onAnswerSubmitted(String text);

    /** The rows changed entirely. */
    void resetList();

    void refreshList();

    void showError(Exception ex);

    void showToast(int message);

    void onError(Exception ex);

    void onWarning(Exception ex);

    /**
     * isArchived is a boxed Boolean, so an implementation can receive null as well as true or
     * false.
     */
    void onDataChanged(String requestId, Boolean isArchived);

    void shareFile(FileDescriptor file);

    /** Open a link; isFile when it is an attachment. */
    void openUrl(String url, boolean isFile);

    void openFile(FileDescriptor file);

    void playVideo(FileDescriptor video);

    void downloadFile(FileDescriptor file);

    void showDownloadProgress();

    void askAddToCalendar(Event event);

    void openRequisitions(FeedEntry feedEntry);

    void openRequisitionDetails(SupportRequest request, FeedEntry feedEntry);

    void createSupport(DeliverChannel channel, FeedEntry entry);

    void showNoClientsError(String title);

    void showLoadingIndicator();

    void hideLoadingIndicator();

    /**
     * options holds the menu texts, and position is the row they act on.
     */
    void showContextMenu(String[] options, int position, View anchor);

    /** A row's menu (long press). */
    void onMenuClick(View view, int position);

    void onAnswerToggled(boolean isOpen);

    /**
     * itemPosition and rowPosition are two separate indexes.
     */
    void onRowClick(View view, int itemPosition, int rowPosition);

    void onItemRemoved();
}
