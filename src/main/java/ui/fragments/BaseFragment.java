package ui.fragments;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

import app.di.AppComponent;
import app.session.SessionCache;
import app.ui.common.DialogHost;
import app.ui.dialog.ProgressDialogFragment;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivity;

/**
 * Base for screens hosted by an activity. The host passed to onAttach must implement DialogHost, or onAttach
 * throws ClassCastException. getToolbarHost also casts the host to BaseActivity.
 */
public class BaseFragment extends Fragment implements DialogInterface.OnCancelListener {

    /**
     * Constants
     */
    private static final int DEFAULT_ID = -1;

    /**
     * Fragments common properties
     */
    private int requestCode = -1;
    private boolean embedded = false;
    private boolean allowsBack = false;
    private boolean finishOnBack = false;
    private boolean showsProgress = false;
    private boolean interactive = false;
    private boolean scrollable = false;
    private String screenTitle;

    private boolean dataLoaded = false;
    private boolean cancelable = false;
    private boolean hasOptions = false;

    // TODO: decide if this is really needed
    private boolean hasPendingResult = false;
    private int lastFirstVisible = 0;

    /**
     * Interfaces
     */
    protected DialogHost actionListener;

    /**
     * Others
     */
    protected Activity activity;

    private User currentUser;

    protected CompositeDisposable subscriptions;
    private SessionCache sessionManager;
    /**
     * Non-null only while a dialog opened by showDialogMessage is tracked. It is cleared on
     * dismissal, on cancel and in onCreateView, so singleInstance calls show at most one dialog.
     */
    protected ProgressDialogFragment messageDialog;

    /**
     * Sets the screen title.
     */
    public void setScreenTitle(final String title) {
        this.screenTitle = title;
    }

    /**
     * Shows or hides the message dialog, using the default sending message when no string resource is given.
     */
    public void showMessageResource(boolean singleInstance, boolean haltable, int resId) {
        if(cannotShowContent()) {
            return;
        }
        // A resId of 0 or below falls back to the default sending message.
        String message = (resId > 0) ? getString(resId) : getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.post_message_sending);

        showDialogMessage(singleInstance, haltable, message);

    }

    /**
     * Getters
     */
    public boolean isCancelable() {
        return this.cancelable;
    }


    /**
     * Whether this fragment's data was already loaded.
     */
    public boolean isDataLoaded() {
        return this.dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new view starts with no tracked dialog, so the next singleInstance call can show one
        // again.
        messageDialog = null;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Whether back navigation is allowed. Fragments can override to avoid going back.
     */
    public boolean canGoBack() {
        return true;
    }

    protected void showToastResource(int resId) {
        String message = getResources().getString(resId);
        showToast(message);
    }

    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the message dialog once, or dismisses it when {@code singleInstance} is false.
     */
    public void showDialogMessage(boolean singleInstance, boolean haltable, String message) {
        // Returning here also skips dismissal, so messageDialog keeps its value while content
        // cannot be shown.
        if(cannotShowContent()) {
            return;
        }

        // One tag per concrete class: "BaseFragment" gives "BaseFragmentDIALOG_MESSAGE". Dismissal
        // finds the dialog by this tag.
        String tag = (getClass().getSimpleName() + "DIALOG_MESSAGE");
        // While a dialog is tracked, further true calls do nothing, and its message is not
        // updated.
        if (messageDialog == null && singleInstance) {
            messageDialog = ProgressDialogFragment.newInstance(message, haltable);
            messageDialog.setCancelListener(this);
            actionListener.showDialog(messageDialog, tag);
        } else if (!singleInstance) {
            actionListener.dismissDialog(tag);
            messageDialog = null;
        }
    }

    /**
     * Defaults to true; fragments can override.
     */
    public boolean allowsPullRefresh() {
        return true;
    }


    /**
     * Returns the subscriptions holder, creating a new one when missing or already disposed.
     */
    public CompositeDisposable getSubscriptions() {
        if (this.subscriptions == null || this.subscriptions.isDisposed()) {
            this.subscriptions = new CompositeDisposable();
        }
        return subscriptions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Setters
     */
    public void setLoading(boolean isLoading) {
        // Passing false dismisses the dialog, and the message text is unused.
        showMessageResource(isLoading, false, 0);
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public void onRefresh() {

    }

    /**
     * Boxed value of DEFAULT_ID, which is -1.
     */
    public Integer getDefaultId() {
        return DEFAULT_ID;
    }


    /**
     * Callback to search at fragments
     */
    public void onSearch(String query) {

    }

    public void onFirstTouch() {

    }

    public void onSecondTouch() {

    }

    public User getCurrentUser() {
        // Only a non-null user is cached. The fallback empty User is not cached, so later calls
        // ask the session again.
        if (this.currentUser == null) {
            this.currentUser = getSessionManager().getSelectedUser();
        }
        // Never returns null.
        return currentUser != null ? currentUser : new User();
    }


    /**
     * Hook for motion events; does nothing by default.
     */
    public void onMotionEvent(MotionEvent event) {

    }

    public boolean isFinishOnBack() {
        return finishOnBack;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public boolean isAllowsBack() {
        return allowsBack;
    }

    public boolean isShowsProgress() {
        return showsProgress;
    }

    public void onOptionSelected(MenuItem menuItem) {

    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setAllowsBack(boolean allowsBack) {
        this.allowsBack = allowsBack;
    }

    public void setShowsProgress(boolean showsProgress) {
        this.showsProgress = showsProgress;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void onBackPressed() {

    }

    protected void handleScrollPosition(ListView listView) {
        // The app bar is driven from here only below API 21. An unchanged first position leaves it
        // as it is.
        if (Build.VERSION.SDK_INT < 21) {
            int pos = listView.getFirstVisiblePosition();
            if (pos > lastFirstVisible) {
                // Scrolling down
                actionListener.setAppBarExpanded(false, true);
            } else if (pos < lastFirstVisible) {
                // Scrolling up
                actionListener.setAppBarExpanded(true, true);
            }
            // This is one shared field, so each fragment should track a single list. Starting at
            // 0, any first scroll past row 0 counts as downward.
            lastFirstVisible = pos;
        }
    }

    /**
     * Returns true when the fragment state or its host does not allow showing content.
     */
    protected Boolean cannotShowContent() {
        // True means content must not be shown, and callers return early.
        return (isDetached() || isRemoving() || isHidden() || (getActivity() == null) || (getContext() == null));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        try {
            actionListener = (DialogHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement interface FragmentsActionListener.");
        }
    }

    public SessionCache getSessionManager() {
        if (sessionManager == null) {
            sessionManager = SessionCache.getInstance(getActivity());
        }
        return sessionManager;
    }

    protected AppComponent getToolbarHost() {
        // Null when getActivity() is null. Otherwise the host must be a BaseActivity.
        return (getActivity() != null) ? ((BaseActivity) getActivity()).getAppComponent() : null;
    }

    public boolean isInteractive() {
        return interactive;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // actionListener stays null until the next onAttach, so dialog and app bar calls through it must
        // not run in between.
        actionListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dispose subscriptions linked to this fragment's lifecycle
        getSubscriptions().dispose();
    }

    public boolean isTouchEnabled() {
        return false;
    }

    /**
     * The drawing rect is in the view's own coordinates, so it is offset by the screen location
     * before comparing with screen x/y. For example, a 50x50 view at screen (100, 200) with no
     * scroll gives (100, 200)-(150, 250), which contains (120, 230).
     */
    protected boolean isViewVisible(View view, int x, int y) {
        final Rect rect = new Rect();
        final int[] location = new int[2];
        view.getDrawingRect(rect);
        view.getLocationOnScreen(location);
        // Adjust rect to absolute position, compare readings with event x/y
        rect.offset(location[0], location[1]);
        return rect.contains(x, y);
    }

    protected void setTransitionEnabled(final View v, final int TRANSITION, final boolean isEnabled) {
        if (v == null) {
            return;
        }
        if (!(v instanceof ViewGroup)) {
            return;
        }
        // No-op for a null view, a non-ViewGroup, or a ViewGroup without a LayoutTransition.
        // TRANSITION is a LayoutTransition type constant.
        if (((ViewGroup) v).getLayoutTransition() == null) {
            return;
        }
        LayoutTransition transition = ((ViewGroup) v).getLayoutTransition();
        if (isEnabled) {
            transition.enableTransitionType(TRANSITION);
        } else {
            transition.disableTransitionType(TRANSITION);
        }
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public boolean hasOptions() {
        return hasOptions;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Clearing lets the next singleInstance call show a new dialog.
        messageDialog = null;
    }

    /**
     * Same as showMessageResource: shows or dismisses the fragment's progress dialog.
     */
    public void showLoadingDialog(boolean singleInstance, boolean haltable, int resId) {
        showMessageResource(singleInstance, haltable, resId);
    }

    /**
     * The activity this fragment was attached to.
     */
    public Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    public AppComponent getAppComponent() {
        return getToolbarHost();
    }

    public AppComponent getComponent() {
        return getToolbarHost();
    }
}
