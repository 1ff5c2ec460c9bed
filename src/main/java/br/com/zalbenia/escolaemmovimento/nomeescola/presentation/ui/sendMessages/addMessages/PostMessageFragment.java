/*
 * Runs the compose-and-send screen for a message: a RecyclerView holds the title and body inputs,
 * menu items open a configuration panel or attach images and files, and the send item hands the
 * typed text to postPresenter. The two injected presenters are attached on resume, attached again
 * before activity and permission results are handled, and stopped on pause. Sending runs in
 * SendMessageIntentService, started with a Parceler-wrapped request. Status broadcasts are caught
 * by a local receiver that exists only between onResume and onPause and are forwarded to
 * postPresenter. The NewsPostScreen overrides such as showSendingDialog, onMessageSent and
 * showError are the calls through which the presenters drive the view.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.addMessages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import attachments.AttachmentPresenter;
import attachments.PresenterListener;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.SendMessageIntentService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.Translations;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.searchFiles.FileData;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.cropImage.CropImageActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.dialogs.ConfigSendMessageActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.sendMessages.receivers.addReceivers.AddReceiversActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.dialog.ProgressDialogFragment;

import ui.fragments.BaseFragment;

import ui.images.ImageUtils;

import app.presentation.menu.ActivityListener;

import parsing.StudentDataParser;

import permissions.dispatcher.PermissionRequest;

import app.news.post.NewsPostListener;
import app.news.post.NewsPostScreen;

import app.receiver.ReceiverSelection;

import org.parceler.Parcels;

import app.media.AppUtils;

public class PostMessageFragment extends BaseFragment implements NewsPostScreen, PresenterListener {

    /**
     * Both presenters are expected to be set by the inject call in onCreateView; nothing else in
     * this class assigns them, and most lifecycle methods dereference them without a null check.
     */
    public NewsPostListener postPresenter;
    public AttachmentPresenter sendPresenter;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.config_post_message_schedule_btn)
    public View mConfigScheduleMessageBtn;
    @BindView(R.id.config_post_message_answer_btn)
    public View mConfigConfirmationMessageBtn;
    @BindView(R.id.config_cancel_option_btn)
    public Button mConfigDialogCancel;
    @BindView(R.id.config_post_message_dialog_container)
    public View mConfigDialogContainer;
    @BindView(R.id.config_post_message_dialog)
    public View mConfigDialogView;

    @BindBool(R.bool.use_inverse_actionbar_colors)
    boolean mUseInverseActionbarColors;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView so the view fields do not outlive
     * the view.
     */
    private Unbinder unbinder;
    private PostMessagesAdapter messagesAdapter;
    /**
     * Recreated on every registerSendReceiver call; unregisterSendReceiver removes whichever
     * instance is current.
     */
    private BroadcastReceiver sendReceiver;

    public static PostMessageFragment newInstance() {
        return new PostMessageFragment();
    }

    /**
     * Vertical, non-reversed list; the adapter receives postPresenter directly, so this must run
     * after injection.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        messagesAdapter = new PostMessagesAdapter(postPresenter);
        mRecyclerView.setAdapter(messagesAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.post_message_fragment, container, false);
        // Fills the @BindView fields and click handlers from the inflated view before anything
        // below touches them.
        unbinder = ButterKnife.bind(this, view);

        // Builds the component with the toolbar host and an activity listener, then injects this
        // fragment; the presenters used below are expected to arrive through this injection.
        FragmentComponent.builder().toolbarHost(getToolbarHost())
                .activityListener(new ActivityListener(getContext()))
                .build().inject(this);

        initRecyclerView();
        // The configuration panel starts hidden; after that, only the config menu item and the
        // three panel buttons change it.
        hideConfigDialog();
        // Tints the cancel button's rounded background with the activity's primary colour.
        mConfigDialogCancel.setBackground(ImageUtils.getTintedDrawable(R.drawable.round_shape_confirm_buttons,
                AppUtils.getPrimaryColor(getActivity()), getActivity()));
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching before registering means postPresenter already has its view when the first
        // broadcast arrives.
        attachPresenters();
        registerSendReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering first means no send-status broadcast reaches the presenters after they are
        // stopped; broadcasts sent while paused are not delivered to this fragment.
        unregisterSendReceiver();
        sendPresenter.stop();
        postPresenter.stop();
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    @Override
    public void onMotionEvent(MotionEvent event) {
    }

    public void loadStudents() {
        sendPresenter.loadStudents(getContext());
    }

    /**
     * Updates only row 0 and passes a payload bundle, so a payload-aware bind in the adapter can
     * change the recipients without rebinding the whole row.
     */
    @Override
    public void onChangeRecipients(String students) {
        messagesAdapter.notifyItemChanged(0, createRecipientsBundle(students, true));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; after this, any method touching mRecyclerView or the panel
        // views would hit null.
        unbinder.unbind();
    }

    /**
     * Flips only between GONE and VISIBLE: GONE becomes VISIBLE, while VISIBLE or INVISIBLE
     * becomes GONE.
     */
    private void toggleConfigDialog() {
        mConfigDialogContainer.setVisibility(mConfigDialogContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    private void hideConfigDialog() {
        mConfigDialogContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.send_message_menu, menu);
        // Without an action listener the menu keeps its default icon colours.
        if (actionListener == null) return;
        // In the inverse theme every icon in the freshly inflated menu is tinted with the
        // listener's tint colour.
        if (actionListener.isInverseTheme()) {
            for (int i = 0; i < menu.size(); ++i) {
                ImageUtils.tintDrawable(menu.getItem(i).getIcon(), actionListener.getTintColor());
            }
        }
    }

    @Override
    public void onOptionSelected(MenuItem item) {
        super.onOptionSelected(item);
        // Any other item closes the configuration panel first, so attaching or sending never
        // leaves it open; the config item toggles it instead.
        if (R.id.action_config_message != item.getItemId()) {
            hideConfigDialog();
        }

        switch (item.getItemId()) {
            case R.id.action_config_message:
                toggleConfigDialog();
                break;
            case R.id.action_add_image_from_camera:
                // These three go through the permissions dispatcher, which runs the matching
                // request method below or the rationale and denied handlers.
                PostMessageFragmentPermissionsDispatcher.requestCameraImage(this);
                break;
            case R.id.action_add_image_from_gallery:
                PostMessageFragmentPermissionsDispatcher.requestGalleryImage(this);
                break;
            case R.id.action_add_file:
                PostMessageFragmentPermissionsDispatcher.requestFile(this);
                break;
            case R.id.action_send_message:
                submitMessage();
                break;
        }
    }

    private void submitMessage() {
        // The form lives at adapter position 0; findViewHolderForAdapterPosition returns null when
        // that row is not currently laid out, for example when it is scrolled off screen.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
        String title = null;
        String message = null;
        // If no matching holder exists, title and message stay null and are still passed to
        // onSendClick as null.
        if (holder instanceof PostMessagesAdapter.ViewHolder) {
            PostMessagesAdapter.ViewHolder viewHolder = (PostMessagesAdapter.ViewHolder) holder;
            title = viewHolder.mTitleMessage.getText().toString();
            message = viewHolder.mMessageBody.getText().toString();
        }
        postPresenter.onSendClick(title, message);
    }

    /**
     * Each of the three panel buttons forwards to postPresenter where needed and then closes the
     * panel.
     */
    @OnClick(R.id.config_post_message_schedule_btn)
    public void onClickSchedule() {
        postPresenter.onPreviewClick();
        hideConfigDialog();
    }

    @OnClick(R.id.config_post_message_answer_btn)
    public void onClickConfirmation() {
        postPresenter.onAnswerSettingsClick();
        hideConfigDialog();
    }

    @OnClick(R.id.config_cancel_option_btn)
    public void onClickCancel() {
        hideConfigDialog();
    }

    /**
     * A refresh releases postPresenter after the base refresh runs; onCancel does the same when
     * the sending dialog is cancelled.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        postPresenter.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving while the fragment cannot show content are dropped entirely, attachment
        // results included.
        if (cannotShowContent()) return;
        // Activity results can arrive before onResume, so the presenters are attached here rather
        // than waiting for the resume call.
        attachPresenters();
        // sendPresenter sees every result whatever its codes, while the branches below act only on
        // resultCode -20.
        sendPresenter.onActivityResult(getContext(), requestCode, resultCode, data);
        if (resultCode == -20) {
            if (requestCode == ConfigSendMessageActivity.Companion.getTypeAnswerRequestCode()) {
                // Both configuration results carry the edited request under the same REQUEST_NEWS
                // key, unwrapped with Parceler; only the request code decides whether it updates
                // the answer settings or the scheduling.
                NewsToPostRequest request = Parcels.unwrap(data.getParcelableExtra("REQUEST_NEWS"));
                postPresenter.updateAnswerSettings(request);
            }
            if (requestCode == ConfigSendMessageActivity.Companion.getScheduleRequestCode()) {
                NewsToPostRequest request = Parcels.unwrap(data.getParcelableExtra("REQUEST_NEWS"));
                postPresenter.updateScheduling(request);
            }
            // For request code 1 the extras are parsed into a ReceiverSelection, plus a
            // force-update flag that defaults to false when absent.
            if (requestCode == 1 && data != null) {
                ReceiverSelection studentData = parseStudentData(data);
                boolean forceUpdate = data.getBooleanExtra("REQUEST_STUDENT_FORCE_UPDATE", false);
                postPresenter.onReceiversSelected(studentData, forceUpdate);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void refreshList() {
        // Rebinds every row, unlike onChangeRecipients, which targets row 0 with a payload.
        messagesAdapter.notifyDataSetChanged();
    }

    public void refreshDrafts() {
        sendPresenter.refreshDrafts();
    }

    public void reloadPresenter() {
        sendPresenter.reload();
    }

    @Override
    public void openScheduleConfig(NewsToPostRequest request) {
        // Each config screen is launched with its own request code so onActivityResult can tell
        // the returned requests apart.
        ConfigSendMessageActivity.Companion.start(getActivity(), request, ConfigSendMessageActivity.Companion.getScheduleRequestCode());
    }

    @Override
    public void openAnswerConfig(NewsToPostRequest request) {
        ConfigSendMessageActivity.Companion.start(getActivity(), request, ConfigSendMessageActivity.Companion.getTypeAnswerRequestCode());
    }

    @Override
    public void openImageCrop(Uri uri, int requestCode) {
        CropImageActivity.start(getActivity(), uri, requestCode);
    }

    @Override
    public void startSendService(NewsToPostRequest request) {
        Intent intent = new Intent(getActivity(), SendMessageIntentService.class);
        // The request travels to the service as a Parceler-wrapped extra under EXTRA_NEWS_TO_POST.
        intent.putExtra("EXTRA_NEWS_TO_POST", Parcels.wrap(request));
        if (getActivity() == null) return;
        getActivity().startService(intent);
    }

    @Override
    public void showSendingDialog(boolean shouldChangeScreen) {
        // true shows a progress dialog whose cancellation reaches onCancel, which releases
        // postPresenter; false dismisses the dialog tagged DIALOG_MESSAGE.
        if (cannotShowContent()) return;
        if (shouldChangeScreen) {
            ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(getActivity().getString(R.string.post_message_sending), false);
            dialogFragment.setCancelListener(this);
            actionListener.showDialog(dialogFragment);
        } else {
            actionListener.dismissDialog("DIALOG_MESSAGE");
        }
    }

    @Override
    public void onSendSuccess() {
        showToastResource(R.string.post_message_success);
    }

    @Override
    public void showFillFieldsError() {
        showToast(getResources().getString(R.string.post_message_error_fill_all_fields));
    }

    @Override
    public void onMessageSent() {
        // The flag is set before the full refresh so every row rebinds with it already set; the
        // activity is told only afterwards.
        messagesAdapter.setShouldClearFields(true);
        refreshList();
        actionListener.onPostFinished();
    }

    @Override
    public void showError(Exception exception) {
        // Dismisses any sending dialog before reporting the exception.
        actionListener.dismissDialog("DIALOG_MESSAGE");
        actionListener.showException(exception);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        postPresenter.release();
    }

    @Override
    public void handleException(Exception exception) {
        actionListener.showException(exception);
    }

    @Override
    public void openAddReceiversWithSelection(String students, Translations translations) {
        // The current students string is passed along; openAddReceivers passes null in its place.
        AddReceiversActivity.Companion.start(getActivity(), students, translations);
    }

    @Override
    public void openAddReceivers(Translations translations) {
        AddReceiversActivity.Companion.start(getActivity(), null, translations);
    }

    @Override
    public void onFileSelected(FileData file) {
        postPresenter.addAttachment(file);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Attached before dispatching because a granted permission leads straight into
        // sendPresenter's request methods.
        attachPresenters();
        PostMessageFragmentPermissionsDispatcher.handleResult(this, requestCode, grantResults);
    }


    @Override
    public void startActivityIfResolvable(Intent intent, int requestCode) {
        if (getActivity() == null) return;
        // When AppUtils.canHandleIntent is false, the request is dropped without any message.
        if (AppUtils.canHandleIntent(intent, getActivity())) {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The rationale's two buttons map to PermissionRequest.proceed, which asks for the permission
     * again, and to cancel, which ends the request as denied.
     */
    @SuppressLint("NoCorrespondingNeedsPermission")
    public void showStoragePermissionRationale(final PermissionRequest request) {
        actionListener.showPermissionRationale(R.string.send_fragment_permission_write_external_storage,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request.proceed();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request.cancel();
                    }
                });
    }

    /** Opens the camera (after PostMessageFragmentPermissionsDispatcher's permission check). */
    public void requestCameraImage() {
        sendPresenter.requestCameraImage();
    }

    /** Opens the gallery (after the permission check). */
    public void requestGalleryImage() {
        sendPresenter.requestGalleryImage();
    }

    /** Opens the file chooser (after the permission check). */
    public void requestFile() {
        sendPresenter.requestFile();
    }

    /**
     * Both denial handlers show the same message, one for images and one for files.
     */
    public void onWriteStorageDenied() {
        showToastResource(R.string.send_fragment_permission_write_external_storage_denied);
    }

    public void onWriteStorageDeniedForFile() {
        showToastResource(R.string.send_fragment_permission_write_external_storage_denied);
    }

    private void registerSendReceiver() {
        if (getActivity() == null) return;
        // Only intents carrying this literal action reach the receiver.
        IntentFilter intentFilter = new IntentFilter("SendMessageIntentService.BROADCAST_ACTION");
        sendReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // Missing extras give status -1 and a null exception, and both are still
                    // forwarded to postPresenter.
                    Integer status = intent.getIntExtra("SendMessageIntentService.STATUS_REQUEST", -1);
                    Exception exception = (Exception) intent.getSerializableExtra("EXTRA_EXCEPTION");
                    postPresenter.onRequestResponse(status, exception);
                }
            }
        };

        // LocalBroadcastManager keeps these broadcasts inside the app process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(sendReceiver, intentFilter);
    }

    private void unregisterSendReceiver() {
        if (getActivity() == null) return;
        // Guards the case where onPause runs with no receiver registered, such as when
        // registration returned early for a null activity.
        if (sendReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(sendReceiver);
        }
    }

    private void attachPresenters() {
        // Clears the loading flag and attaches this screen to both presenters; it runs on every
        // resume and before each activity or permission result, so it may run several times in a
        // row.
        sendPresenter.setLoading(false);
        postPresenter.attachView(this);
        sendPresenter.attachView(this);
    }

    /**
     * Payload for onChangeRecipients: the students string goes under EXTRA_CHANGE_RECIPIENTS and
     * the flag under EXTRA_SHOULD_CHANGE_RECIPIENTS, which that caller always sets to true.
     */
    private Bundle createRecipientsBundle(String students, Boolean shouldChangeRecipients) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CHANGE_RECIPIENTS", students);
        bundle.putBoolean("EXTRA_SHOULD_CHANGE_RECIPIENTS", shouldChangeRecipients);
        return bundle;
    }

    /**
     * Falls back to an empty ReceiverSelection when the intent or its extras are missing;
     * otherwise the REQUEST_STUDENT_DATA string is handed to StudentDataParser.
     */
    private ReceiverSelection parseStudentData(Intent data) {
        ReceiverSelection receiverSelection = new ReceiverSelection();
        if (data != null && data.getExtras() != null) {
            receiverSelection = StudentDataParser.parse(data.getExtras().getString("REQUEST_STUDENT_DATA"));
        }
        return receiverSelection;
    }

}
