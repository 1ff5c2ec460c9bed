/*
 * Declares, without implementation, what a fragment can ask of its host activity, in groups:
 * session and colours, connectivity, dialogs and messages, errors, files and images, and screen
 * navigation. Several groups hold overloads that differ only in taking a tag, a text message or a
 * string resource id. The paired click listeners let the caller react to each button of a dialog.
 * The interface keeps no state; any order or de-duplication between overloads belongs to the
 * implementing activity.
 */
package app.ui.common;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;

import connectivity.ConnectivityHelper;
import ui.fragments.BaseFragment;

/**
 * The activity that hosts BaseFragments and BaseDialogFragments ("FragmentsActionListener"):
 * dialogs, messages, errors, files, toolbar colours and fragment navigation that fragments ask
 * of their screen. BaseActivityFragment implements it.
 */
public interface DialogHost {

    // Session and colours

    User getCurrentUser();

    String getAccessToken();

    String getSchoolName();

    int getPrimaryColor();

    int getSecondaryColor();

    int getStatusBarColor();

    void setStatusBarColor(int color);

    int getAccentColor();

    int getHighlightColor();

    int getTintColor();

    int getGradientStartColor();

    int getGradientEndColor();

    /** Title for the host's dialogs: the school name. */
    String getDialogTitle();

    /** Logo URL for the host's dialogs. */
    String getDialogMessage();

    boolean isInverseTheme();

    /**
     * The class variant below has no class id; both take isAModel and className.
     */
    void applyClassStyle(boolean isAModel, int mSelectedClassId, String className);

    void applyClassStyleWithDefault(boolean isAModel, String className);

    void updateActionButton(boolean checked, int titleRes, String title);

    /**
     * Returns a boxed Boolean, so a caller that unboxes it fails on a null result.
     */
    Boolean showErrorIfAnonymous(Boolean showSnackBar);

    /**
     * Also boxed; the same unboxing rule applies.
     */
    Boolean isAnonymousLogin();

    boolean isMenuBlocked(boolean showMessage);

    // Connectivity

    ConnectivityHelper getConnectivityHelper();

    void onConnectionChanged();

    /**
     * Receives both the new and the previous availability, so a change can be told apart from a
     * repeat.
     */
    void onNetworkChanged(boolean availableNow, boolean wasAvailableBefore);

    void setConnectionBannerVisible(boolean isVisible);

    // Dialogs and messages

    void showDialogFragment(DialogFragment dialogFragment);

    /**
     * The tag overloads match DialogFragment.show, which registers the fragment under that tag in
     * the FragmentManager.
     */
    void showDialogFragment(DialogFragment dialogFragment, String tag);

    void showDialogFragmentWithTag(DialogFragment dialogFragment, String tag);

    void showDialog(DialogFragment dialogFragment);

    void showDialog(DialogFragment dialogFragment, String tag);

    /**
     * Takes the message as text here and as a string resource id in the next overload, each with
     * one listener per button.
     */
    void showDialog(String message, View.OnClickListener clickOk, View.OnClickListener clickNo);

    void showDialog(int messageResource, View.OnClickListener clickOk, View.OnClickListener clickNo);

    void dismissDialog(String tag);

    void clearDialogs();

    void dismissAll();

    boolean isDialogShowing();

    boolean isBusy();

    void showMessageText(String message);

    void showMessage(String message);

    void showMessage(String message, View.OnClickListener clickOk, View.OnClickListener clickNo);

    void showMessageAction(int messageResource, View.OnClickListener clickOk);

    void showInfo(int messageResource, View.OnClickListener clickOk);

    void showYesNoDialog(int messageResource, View.OnClickListener clickOk, View.OnClickListener clickNo);

    void showConfirmDialog(int messageResource, View.OnClickListener clickOk, View.OnClickListener clickNo);

    void showDialogMessage(int messageResource, View.OnClickListener clickOk, View.OnClickListener clickNo);

    void showAlertDialog(String message, View.OnClickListener clickOk, View.OnClickListener clickNo);

    void showErrorMessage(String message, View.OnClickListener clickOk, View.OnClickListener clickNo);

    void showPermissionRationale(int messageResource, View.OnClickListener proceed, View.OnClickListener cancel);

    /**
     * position is an index into options, and anchor is the View the options are shown against.
     */
    void showOptions(String[] options, int position, View anchor);

    void showLogoffDialog();

    // Errors

    void onError(Exception e);

    void handleError(Exception e);

    void showError(Exception e);

    void showException(Exception e);

    void showErrorDialog(Exception e);

    void onSessionExpired();

    void logout();

    // Files and images

    void download(FileDescriptor fd);

    void downloadFile(FileDescriptor fd);

    /**
     * The only download overload that also names a target directory.
     */
    void downloadFile(FileDescriptor fd, String downloadDir);

    void openPdf(FileDescriptor fd);

    void openFile(FileDescriptor fd);

    void openFileWithCookies(FileDescriptor fd, String cookies);

    void openAttachment(FileDescriptor fd);

    void shareAttachment(FileDescriptor fd);

    void openImage(String imageUrl, View view);

    /**
     * position picks one entry of imageUrls, and view is the View that was clicked.
     */
    void onImagesClick(String[] imageUrls, int position, View view);

    void onImageClicked(String imageUrl, View view);

    // Screen and fragments

    void openFragment(BaseFragment fragment, String screenTitle);

    void showFragment(Fragment fragment);

    void onFragmentReady(Fragment fragment);

    void onFragmentSelected(BaseFragment fragment, String fragmentTitle);

    boolean hasBackButton();

    /**
     * Both take the asking fragment, so the host can answer per fragment.
     */
    FloatingActionButton getFloatingActionButton(Fragment fragment);

    FloatingActionButton getFab(Fragment fragment);

    void setAppBarExpanded(boolean expanded, boolean animate);

    void setScreenActive(boolean active);

    /**
     * Takes a boxed Long, so null is a possible argument.
     */
    void setBadgeCount(Long count);

    void updateBadge();

    void hideKeyboard();

    /**
     * Takes the service class, not an Intent.
     */
    void startService(Class<?> cls);

    void onDataLoading(boolean isLoading);

    void onRefreshStarted();

    void onPostFinished();

    void onRetry();

    void onScreenTitleChanged(String title);
}
