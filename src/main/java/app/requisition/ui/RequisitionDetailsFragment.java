/*
 * Base detail screen for one support request: it shows the request's comments in a RecyclerView, a
 * write bar for new comments with optional attachments, archive and unarchive menu actions and
 * status changes. newInstance picks the requester or attendance subclass and stores the request as
 * JSON in the arguments, which getRequisition parses lazily. createView inflates the subclass
 * layout, injects the two presenters, fills the list and binds the presenters. Results come back
 * through the RequisitionView and PresenterListener callbacks. The subclasses supply
 * refreshStatusUi and afterStatusChanged. onPause stops both presenters, and onResume, permission
 * results and activity results re-attach this fragment to them before using them.
 */
package app.requisition.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import answers.CommonAnswer;
import attachments.AttachmentPresenter;
import attachments.PresenterListener;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Attachment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.viewHolders.AttachmentViewHolder;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.feed.details.DetailActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.cropImage.CropImageActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.support.details.adapter.RequisitionCommentsAdapter;

import comments.Comment;
import permissions.dispatcher.PermissionRequest;
import app.ui.dialog.ProgressDialogFragment;
import ui.fragments.BaseFragment;
import androidx.core.content.ContextCompat;
import ui.images.ImageUtils;
import io.realm.OrderedRealmCollection;
import parsing.RequisitionJsonParser;
import app.request.SupportRequest;
import serialization.RequisitionJsonSerializer;
import app.media.AppUtils;
import app.media.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RequisitionDetailsFragment extends BaseFragment implements TextWatcher,
        View.OnClickListener, RequisitionCommentsAdapter.CommentActionListener,
        RequisitionView, SwipeRefreshLayout.OnRefreshListener, PresenterListener {

    /**
     * Both presenters are assigned by the inject call in createView and are null until then.
     */
    public RequisitionPresenter requisitionPresenter;
    public AttachmentPresenter attachmentPresenter;
    protected EditText messageEdit;
    protected ImageButton sendButton;
    protected View buttonsLayout;
    protected ImageButton backButton;
    protected View bottomBar;
    protected TextView statusText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RequisitionCommentsAdapter commentsAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private SupportRequest requisition;
    private View progressBar;
    private ImageButton addAttachButton;
    private View attachOptions;
    private View rootView;
    private View addImageAction;
    private View addGalleryAction;
    private View addFileAction;
    private View attachmentLayout;
    /**
     * True while the attachment options are closed; when hiding, it only becomes true once the
     * hide animation has ended.
     */
    private boolean attachOptionsHidden;
    private AttachmentViewHolder attachmentViewHolder;
    /**
     * Set to true when a comment or status change is sent and back to false on failure; createView
     * resets it for each new view.
     */
    private boolean commentPending;

    /**
     * Flips the local archived flag, saves it through the presenter, and invalidates the menu so
     * onCreateOptionsMenu swaps the archive and unarchive items.
     */
    private void toggleArchived() {
        boolean archived = !getRequisition().isFlagged();
        getRequisition().setFlagged(archived);
        requisitionPresenter.updateRequisition(getRequisition());
        showToast(archived ? getResources().getString(R.string.req_sucess_archived) : getResources().getString(R.string.req_sucess_unarchived));
        getActivity().invalidateOptionsMenu();
    }

    private void tintSendButton(int color) {
        // getActivity() is null while the fragment is detached, and ContextCompat needs a context,
        // so the tint is skipped then.
        if (getActivity() != null) {
            sendButton.setImageDrawable(ImageUtils.tintDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_send_white_24dp),
                    ContextCompat.getColor(getActivity(), color)));
        }
    }

    private void refreshRequisition() {
        requisitionPresenter.loadRequisition(getRequisition());
    }

    private void setupCommentsList() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The first getCommentsAdapter call made here creates the adapter and attaches it to
        // recyclerView, so recyclerView must already be found.
        setComments(null);
    }

    public static RequisitionDetailsFragment newInstance(SupportRequest requisition) {
        RequisitionDetailsFragment fragment;
        // Requesters get RequesterDetailsFragment and everyone else gets
        // RequisitionAttendanceFragment; the JSON under EXTRA_REQUISITION is read back by
        // getRequisition.
        if (requisition.requesterUserOrFalse()) {
            fragment = new RequesterDetailsFragment();
        } else {
            fragment = new RequisitionAttendanceFragment();
        }
        Bundle args = new Bundle();
        args.putString("EXTRA_REQUISITION", RequisitionJsonSerializer.serialize(requisition));
        fragment.setArguments(args);
        return fragment;
    }

    // Reveals or hides the attachment options with a circular animation.
    private void toggleAttachOptions() {
        // The circle is centred on the attach button's right edge at the top of the bottom bar.
        // The radius is hypot(root width, options height); for example, a width of 1080 and a
        // height of 200 give 1098.
        int cx = addAttachButton.getRight();
        int cy = bottomBar.getTop();
        int height = getActivity().getResources().getDimensionPixelSize(R.dimen.attach_button_options_height);
        int finalRadius = (int) Math.hypot(rootView.getWidth(), height);

        if (attachOptionsHidden) {

            Animator animator = ViewAnimationUtils.createCircularReveal(attachOptions, cx, cy, 0, finalRadius);
            // The view is made visible before the animation starts so the growing circle is drawn;
            // the flag flips immediately.
            attachOptions.setVisibility(View.VISIBLE);
            attachOptions.requestFocus();
            animator.start();

            attachOptionsHidden = false;

        } else {
            Animator animator = ViewAnimationUtils.createCircularReveal(
                    attachOptions, cx, cy, finalRadius,  0);

            // Visibility changes to GONE only after the shrink finishes, otherwise the closing
            // circle would never be seen.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    attachOptions.setVisibility(View.GONE);
                    attachOptionsHidden = true;
                }
            });

            animator.start();
        }


    }

    private void openFile(String url) {
        // Null or empty URLs are ignored, which onItemClick relies on when it passes null.
        if (!TextUtils.isEmpty(url)) {
            actionListener.openAttachment(new FileDescriptor(url));
        }
    }

    private void reloadComments() {
        requisitionPresenter.fetchComments();
    }

    private void
    setComments(OrderedRealmCollection<Comment> comments) {
        getCommentsAdapter().updateData(comments);
    }

    private void bindPresenters() {
        attachmentPresenter.attachView(this);
        requisitionPresenter.setListener(this);
    }

    private void loadCommentsFrom(String updateDate) {
        requisitionPresenter.loadCommentsFrom(getRequisition(), updateDate);
    }

    @Override
    public void onAttachmentAdded(Attachment attachment) {
        // Closes the options panel the attachment was picked from, then shows the picked
        // attachment in the non-removable preview.
        toggleAttachOptions();
        attachmentLayout.setVisibility(View.VISIBLE);
        attachmentViewHolder.bind(attachment, null);
    }

    @Override
    public void onCommentsLoadFailed(Exception e) {
        // Errors are reported, and the footer hidden, only when cannotShowContent() is false.
        if (!cannotShowContent()) {
            actionListener.showError(e);
            getCommentsAdapter().setFooterVisible(false);
        }
    }

    @Override
    public void onCancelFailed(Exception e) {

    }

    @Override
    public void onUpdateFailed(Exception error) {
        // Reuses the failure branch of onCommentSent, which hides the progress bar, re-enables
        // sending and clears commentPending.
        actionListener.showError(error);
        onCommentSent(false);
    }

    @Override
    public void onHistoryLoaded(List<CommonAnswer> historyDto) {

    }

    @Override
    public void startActivityIfResolvable(Intent intent, int requestCode) {
        // Starts the activity only when something on the device can handle the intent; otherwise
        // the request is dropped silently.
        if (AppUtils.canHandleIntent(intent, getActivity())) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The adapter is created lazily on the first call and attached to recyclerView, so the first
     * call must come after createView. Subclasses reach it through this method and should not use
     * the field directly.
     */
    protected RequisitionCommentsAdapter getCommentsAdapter() {
        if (commentsAdapter == null) {
            commentsAdapter = new RequisitionCommentsAdapter(this);
            commentsAdapter.setRequisition(getRequisition());
            recyclerView.setAdapter(commentsAdapter);
        }
        return commentsAdapter;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks for a fresh copy of the request before stopping both presenters; onResume binds
        // them again and resubscribes.
        refreshRequisition();
        attachmentPresenter.stop();
        requisitionPresenter.stop();
        setLoading(false);
        actionListener.dismissDialog("DIALOG_MESSAGE");
        actionListener.clearDialogs();
    }

    /**
     * answerId is stored only when it is above zero, so -1 or 0 yields a plain comment; the text
     * is taken from the input field as typed.
     */
    protected Comment buildComment(int answerId) {
        Comment comment = new Comment();
        comment.setRequisitionId(getRequisition().getId());
        if (answerId > 0) {
            comment.setAnswerId(answerId);
        }
        comment.setMessage(messageEdit.getText().toString());
        return comment;
    }

    @Override
    public void onRequisitionLoaded(SupportRequest requisition) {
        // The status is compared case-insensitively before the old object is replaced. The local
        // archived flag is copied onto the loaded copy, so a refresh never undoes an archive.
        boolean statusChanged = !getRequisition().getStatus().equalsIgnoreCase(requisition.getStatus());
        requisition.setFlagged(getRequisition().isFlagged());
        this.requisition = requisition;
        swipeRefresh.setRefreshing(false);
        getCommentsAdapter().setRequisition(requisition);
        if (statusChanged) {
            refreshStatusUi();
        }
    }

    /**
     * The parsed request is cached; it changes only when onRequisitionLoaded swaps in a new
     * object. A fragment without arguments gets an empty SupportRequest.
     */
    protected SupportRequest getRequisition() {
        if (requisition == null) {
            requisition = getArguments() != null ?
                    RequisitionJsonParser.parse(getArguments().getString("EXTRA_REQUISITION")) : new SupportRequest();
        }
        return requisition;
    }

    protected void hideSendBar() {
        buttonsLayout.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
    }

    @Override
    public void openImageCrop(Uri imageUri, int type) {
        CropImageActivity.start(getActivity(), imageUri, type);
    }

    /**
     * Order matters here: the views must be found before the listeners are set, getRequisition
     * must work before injection, the presenter must be injected before the list is filled and the
     * attachment holder is built, and the presenters are bound last.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, int resource) {

        rootView = inflater.inflate(resource, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.req_details_recycler_view);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        messageEdit = (EditText) rootView.findViewById(R.id.req_details_message_edt);
        sendButton = (ImageButton) rootView.findViewById(R.id.req_details_message_send_button);
        progressBar = rootView.findViewById(R.id.req_details_message_progress_bar);
        buttonsLayout = rootView.findViewById(R.id.req_details_button_rl);
        backButton = (ImageButton) rootView.findViewById(R.id.req_details_message_back_btn);
        bottomBar = rootView.findViewById(R.id.bottom_write_bar);
        statusText = (TextView) rootView.findViewById(R.id.req_details_info_status_tv);
        addAttachButton = (ImageButton) rootView.findViewById(R.id.req_details_add_attach);
        attachOptions = rootView.findViewById(R.id.req_details_attach_options);
        addImageAction = rootView.findViewById(R.id.req_action_add_image);
        addGalleryAction = rootView.findViewById(R.id.req_action_add_gallery);
        addFileAction = rootView.findViewById(R.id.req_action_add_file);
        attachmentLayout = rootView.findViewById(R.id.req_details_attachment_layout);


        sendButton.setOnClickListener(this);
        messageEdit.addTextChangedListener(this);
        backButton.setOnClickListener(this);
        addAttachButton.setOnClickListener(this);
        addFileAction.setOnClickListener(this);
        addImageAction.setOnClickListener(this);
        addGalleryAction.setOnClickListener(this);

        commentPending = false;

        swipeRefresh.setOnRefreshListener(this);
        // Sending stays disabled until onTextChanged sees text.
        sendButton.setEnabled(false);

        attachOptions.setVisibility(View.GONE);
        attachOptionsHidden = true;

        // Assigns requisitionPresenter and attachmentPresenter; every presenter call below depends
        // on this.
        RequisitionComponent.builder()
                .appComponent(getAppComponent())
                .requisitionModule(new RequisitionModule(getCurrentUser(), getRequisition()))
                .build()
                .inject(this);
        setupCommentsList();
        refreshRequisition();

        // The list shows the presenter's own comment collection; onCommentsLoaded does not pass
        // its list to the adapter.
        setComments(requisitionPresenter.getComments());

        if (commentPending && getCommentsAdapter().getItemCount() > 0) {
            recyclerView.scrollToPosition(getCommentsAdapter().getItemCount() - 1);
        }

        attachmentLayout.setVisibility(View.GONE);
        attachmentViewHolder = AttachmentViewHolder.create(attachmentLayout, requisitionPresenter);
        attachmentViewHolder.setRemovable(false);

        tintSendButton(R.color.gray);

        bindPresenters();

        if (requisitionPresenter.isAttachmentAllowed()) {
            addAttachButton.setVisibility(View.VISIBLE);
        } else {
            addAttachButton.setVisibility(View.GONE);
        }

        return rootView;
    }


    @Override
    public void onFeedEntryClicked(FeedEntry feedEntry) {
        // Opens the entry on its own, with an empty list and index 0.
        DetailActivity.start(getActivity(), feedEntry, new ArrayList<>(), 0, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-attaches this fragment to both presenters before dispatching the result, so the
        // permission flow's callbacks reach this view.
        bindPresenters();
        RequisitionPermissionsDispatcher.handleResult(this, requestCode, grantResults);
    }

    @Override
    public void onFileSelected(FileData data) {
        requisitionPresenter.attachFile(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        bindPresenters();
        requisitionPresenter.subscribe();
    }

    /**
     * Both outcomes hide the progress bar and re-enable sending. On success, clearing the text
     * fires onTextChanged, which turns the button gray and disables it again.
     */
    protected void onCommentSent(boolean success) {
        progressBar.setVisibility(View.GONE);
        sendButton.setEnabled(true);
        setLoading(false);
        actionListener.dismissDialog("DIALOG_MESSAGE");
        actionListener.clearDialogs();
        if (success) {
            showToast(getResources().getString(R.string.req_send_comment));
            messageEdit.setText("");
            refreshStatusUi();
        } else {
            commentPending = false;
        }
    }

    protected abstract void afterStatusChanged();

    @Override
    public void onRefresh() {
        // The spinner is stopped by onRequisitionLoaded or onLoadFailed, not here.
        swipeRefresh.setRefreshing(true);
        requisitionPresenter.fetchRequisition();
        requisitionPresenter.fetchComments();
    }

    // Closes the attachment options when touching outside them.
    @Override
    public void onMotionEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();

        // Acts only while the options are open; the check uses screen coordinates from the raw
        // event.
        if (!attachOptionsHidden && !isViewVisible(attachOptions, rawX, rawY)) {
            toggleAttachOptions();
        }
    }

    protected void removeBottomPadding() {
        bottomBar.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onError(Exception error) {
        actionListener.showError(error);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void cancelAttachmentLoad() {
        attachmentPresenter.setLoading(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Marks a send as pending and shows a progress dialog before sending. onCommentsSent or
     * onSendError later takes the dialog down.
     */
    protected void sendComment(int answerId) {
        commentPending = true;
        actionListener.showDialog(ProgressDialogFragment.newInstance(getActivity().getString(R.string.req_sending_comment), Boolean.FALSE));
        requisitionPresenter.sendComment(buildComment(answerId));
    }

    @Override
    public void onLoadError(Exception e) {
        actionListener.showError(e);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Delegates to the base class message display, passing a fixed string resource.
        super.showMessageResource(isLoading, true, R.string.search_view_hint);
    }

    protected abstract void refreshStatusUi();

    public boolean isClosed() {
        String status = getRequisition().getStatus();
        // A request counts as closed only when it is cancelled or completed and not archived; an
        // archived closed request returns false.
        return (status.matches("CANCELADA") || status.matches("CONCLUIDA")) && !getRequisition().isFlagged();
    }

    public void onStorageDenied() {
        showToastResource(R.string.send_fragment_permission_write_external_storage_denied);
    }

    @Override
    public void onMessageClick(View view, int position) {
        // Only a tap on the adapter's first row opens the request itself; other rows do nothing.
        if (position == 0) {
            requisitionPresenter.openRequisition(getRequisition());
        }
    }

    public void onStorageDeniedAgain() {
        showToastResource(R.string.send_fragment_permission_write_external_storage_denied);
    }

    @SuppressLint("NoCorrespondingNeedsPermission")
    public void requestStoragePermission(final PermissionRequest request) {
        // The first listener lets the permission request continue and the second cancels it.
        actionListener.showPermissionRationale(R.string.send_fragment_permission_write_external_storage,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.proceed();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.cancel();
                    }
                });
    }

    protected void showCommentInput(int id) {
        // The id is unused here. The status label is hidden and the input row shown, and
        // subclasses add their own views after calling this.
        hideSendBar();
        buttonsLayout.setVisibility(View.VISIBLE);
        messageEdit.setCursorVisible(true);
        messageEdit.requestFocus();
        bottomBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onAttachContainerClick(View view, int position) {
        // Images open without a shared view, documents open as a PDF, and anything else goes
        // through openFile, which ignores an empty URL.
        Comment item = commentsAdapter.getItem(position);
        if (item != null) {
            if (item.isImage()) {
                actionListener.openImage(item.getAttachmentUrl(), null);
            } else if (item.isDocument()) {
                actionListener.openPdf(new FileDescriptor(item.getAttachmentUrl()));
            } else {
                openFile(item.getAttachmentUrl());
            }
        }
    }

    public boolean isArchived() {
        return getRequisition().isFlagged();
    }

    @Override
    public void onLoadFailed(Exception e) {
        swipeRefresh.setRefreshing(false);
        actionListener.showError(e);
    }

    @Override
    public void onStatusUpdated(List<SupportRequest> requisition, String status) {
        // Uses the first element's update date as the point to load new comments from, so the list
        // must not be empty. The new status is stored before refreshStatusUi and
        // afterStatusChanged read it.
        reloadComments();
        setLoading(false);
        actionListener.dismissDialog("DIALOG_MESSAGE");
        getRequisition().setStatus(status);
        loadCommentsFrom(requisition.get(0).getUpdateDate());
        showToast(getActivity().getString(R.string.requisition_update_status_success));
        messageEdit.setText("");
        getActivity().invalidateOptionsMenu();
        refreshStatusUi();
        afterStatusChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions open the request's own attachment; any other position passes null,
        // which openFile ignores.
        openFile(position < 0 ? getRequisition().getAttachmentUrl() : null);
    }

    public void pickImage() {
        attachmentPresenter.requestCameraImage();
    }

    public void stopAttachmentPicker() {
        attachmentPresenter.stop();
    }

    public void pickGalleryImage() {
        attachmentPresenter.requestGalleryImage();
    }

    public void pickFile() {
        attachmentPresenter.requestFile();
    }

    @Override
    public void handleException(Exception exception) {
        onError(exception);
    }

    protected void updateStatus(String status, Comment comment) {
        // Same flow as sendComment, but the presenter changes the status and may attach the
        // optional comment.
        commentPending = true;
        actionListener.showDialog(ProgressDialogFragment.newInstance(getActivity().getString(R.string.requisition_update_status), Boolean.FALSE));
        requisitionPresenter.changeStatus(comment, status);
    }

    @Override
    public void onClick(View v) {
        // Handles only the shared controls; subclasses call this first and then handle their own
        // ids.
        switch (v.getId()) {
            case R.id.req_details_add_attach:
                toggleAttachOptions();
                break;
            case R.id.req_details_message_back_btn:
                // Clearing the text and redrawing the status UI closes the input row that
                // showCommentInput opened.
                messageEdit.setText("");
                refreshStatusUi();
                break;
            case R.id.req_action_add_file:
                RequisitionPermissionsDispatcher.requestFilePermission(this);
                break;
            case R.id.req_action_add_gallery:
                RequisitionPermissionsDispatcher.requestGalleryPermission(this);
                break;
            case R.id.req_action_add_image:
                RequisitionPermissionsDispatcher.requestImagePermission(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Acts only when the text switches between empty and non-empty. Typing "a" into an empty
        // field tints and enables the button; typing "b" next returns early.
        if (TextUtils.isEmpty(messageEdit.getText().toString())) {
            if (!sendButton.isEnabled()) {
                return;
            }
            tintSendButton(R.color.gray);
            sendButton.setEnabled(false);
        } else {
            if (sendButton.isEnabled()) {
                return;
            }
            tintSendButton(android.R.color.holo_blue_dark);
            sendButton.setEnabled((true));
        }
    }

    @Override
    public void onSendError(Exception e) {
        setLoading(false);
        actionListener.dismissDialog("DIALOG_MESSAGE");
        // Clears the pending flag, but unlike onCommentSent it leaves the send button and progress
        // bar as they are.
        commentPending = false;
        actionListener.showError(e);
    }

    @Override
    public void onAttachImageClick(View view, int position) {
        Comment item = commentsAdapter.getItem(position);
        if (item != null) {
            // The first tap on an image that is not yet downloaded only starts the download; once
            // it is downloaded, a tap opens it with the tapped view passed along.
            if (!item.isDownloaded()) {
                requisitionPresenter.downloadAttachment(item);
            } else {
                actionListener.openImage(item.getAttachmentUrl(), view);
            }
        }
    }

    @Override
    public void onCommentsSent(List<Comment> list) {
        // Loads comments created since the first sent comment, so the list must not be empty, then
        // scrolls to the last row and runs the success path.
        loadCommentsFrom(list.get(0).getCreationDate());
        recyclerView.smoothScrollToPosition(getCommentsAdapter().getItemCount() - 1);
        onCommentSent(true);
    }

    @Override
    public void onAttachmentsHidden() {
        attachmentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onOptionSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Both menu items show the same confirm dialog, with a different message; confirming
        // toggles the flag whichever item was chosen.
        if (itemId == R.id.action_req_archive || itemId == R.id.action_req_unarchive) {
            int text = itemId == R.id.action_req_archive ? R.string.req_archive_confirm_message : R.string.req_unarchive_confirm_message;
            DialogUtils.showAlertDialog(getActivity(), actionListener.getDialogTitle(), actionListener.getDialogMessage(),
                    text, R.string.dialog_message_yes, R.string.dialog_message_no, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleArchived();
                        }
                    }).show();
        }
    }

    /**
     * The archive item while the request is not archived, the unarchive item while it is.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.requisition_details_menu, menu);
        menu.findItem(R.id.action_req_archive).setVisible(!isArchived());
        menu.findItem(R.id.action_req_unarchive).setVisible(isArchived());
    }

    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is forwarded when the fragment cannot show content; otherwise the presenters are
        // rebound before the attachment presenter handles the result.
        if (cannotShowContent()) {
            return;
        }
        bindPresenters();
        attachmentPresenter.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public void onCommentsLoaded(List<Comment> comments) {
        // Only the loading footer is hidden; the rows come from the collection handed to the
        // adapter in createView.
        getCommentsAdapter().setFooterVisible(false);
    }
}
