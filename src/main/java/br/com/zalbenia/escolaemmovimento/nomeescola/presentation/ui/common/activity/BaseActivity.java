/*
 * Base screen for the app's activities: it wires dependency injection, resolves per-user theme
 * colours and session values lazily from SessionCache and AppUtils, and shows dialogs, toasts, a
 * loading fragment and an error or no-connection banner. A ConnectionState flag is set active in
 * onCreate, onResume and onActivityResult and inactive in onPause, and most dialog and fragment
 * methods return early when it is inactive. onResume registers a connectivity receiver that
 * onPause unregisters, so the two must stay paired. Errors flow through handleError, which picks
 * between the banner and a dialog and routes code "999" to a logoff and app restart.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity;

import app.session.ConnectionState;
import app.session.SessionCache;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.AddEventService;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;

import app.media.AppUtils;
import app.media.DialogUtils;
import app.ui.dialog.ProgressDialogFragment;
import butterknife.BindView;

import services.DataService;

import errors.ApiException;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Field;

import com.android.volley.Response;

import app.di.AppComponent;

import callbacks.ErrorCallback;

import app.receiver.ConnectivityReceiver;

public abstract class BaseActivity extends AppCompatActivity {

    private String accessToken;
    private ConnectionState connectionState;
    /**
     * Last "STATUS_INTERNET" extra seen by the connectivity receiver; starts as true until a
     * broadcast arrives.
     */
    private Boolean internetStatus = true;
    /**
     * Starts true in onCreate and is only written by handleError after it passes the offline
     * checks.
     */
    private boolean wasConnected;

    private String schoolName;

    private User user;
    private SessionCache sessionManager;

    /**
     * When true, errors and connectivity changes use the banner views instead of dialogs where
     * possible.
     */
    protected boolean showingBanner = false;
    /**
     * Written by the connectivity receiver; showErrorBanner skips or keeps the banner based on it.
     */
    protected boolean isConnected = true;

    public DataService dataService;

    private BroadcastReceiver connectivityReceiver;

    /**
     * A negative value means not yet loaded; onCreate sets all three to -1 so the first getter
     * call fetches them.
     */
    private int primaryColor;
    private int secondaryColor;
    private int statusBarColorCache;

    /**
     * Bound through ButterKnife; null until a binding has run, and the banner methods dereference
     * these views.
     */
    @BindView(R.id.error_message_tv)
    public TextView mErrorMessageText;
    @BindView(R.id.no_connection_banner)
    public LinearLayout mNoConnectionBanner;

    /**
     * Clears every notification of the app before a restart; an IllegalStateException from the
     * system service is swallowed.
     */
    private void cancelNotifications() {
        try {
            final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Only ApiExceptions can be unrecoverable. For example, code "1006" gives false, code "42"
     * gives true, and any non-API error, including null, gives true.
     */
    private boolean isErrorRecoverable(Exception error) {
        final boolean isApiException = error instanceof ApiException;
        // Non-API errors, and API errors whose code is not a number (ERROR_DUPLICATED_USER), count
        // as code 500.
        String code = isApiException ? ((ApiException) error).getErrorCode() : null;
        int errorCode = code != null && code.matches("-?\\d+") ? Integer.parseInt(code) : 500;

        return !isApiException || (errorCode != 0 && errorCode != 1006 && errorCode != 1003);
    }

    /**
     * Shared end of both logoff outcomes: hides loading, clears notifications and restarts through
     * the splash screen.
     */
    private void logoutAndRestart() {
        cancelNotifications();
        showLoading(false);
        SplashScreenActivity.restartApp(BaseActivity.this);
    }

    /**
     * Cached after the first lookup; the value depends on the current user.
     */
    protected int getStatusBarColor() {
        if (statusBarColorCache < 0) {
            statusBarColorCache = AppUtils.getStatusBarColor(this, getCurrentUser());
        }

        return statusBarColorCache;
    }

    /**
     * Passes the message by resource id with a null text; note the listeners are handed on as
     * positive then negative.
     */
    protected void showYesNoDialog(int messageId, View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        if (!getConnectionState().isActive()) {
            return;
        }

        DialogUtils.createAlertDialog(this, getSchoolName(), getAccessToken(), messageId, null, R.string.dialog_message_yes, R.string.dialog_message_no,
                positiveListener, negativeListener).show();
    }

    /**
     * Same dialog as showYesNoDialog but with literal text, using -1 for the unused resource id.
     */
    protected void showYesNoDialogWithMessage(String message, View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        if (!getConnectionState().isActive()) {
            return;
        }

        DialogUtils.createAlertDialog(this, getSchoolName(), getAccessToken(), -1, message, R.string.dialog_message_yes, R.string.dialog_message_no,
                positiveListener, negativeListener).show();
    }

    /**
     * Offline with the banner showing, the error is dropped; offline after being connected, a
     * no-connection dialog is shown and wasConnected is left unchanged. Otherwise a recoverable
     * error in banner mode goes to the banner, and the rest show a dialog after handleErrorCode.
     */
    protected void handleError(Exception error) {
        final boolean connected;

        if (!AppUtils.isNetworkAvailable(this)) {
            if (showingBanner) {
                return;
            }

            if (wasConnected) {
                showDialogWithListener(getResources().getString(R.string.dialog_message_no_connection), null);
                return;
            }

            connected = false;
        } else {
            connected = true;
        }

        wasConnected = connected;

        final boolean errorRecoverable = isErrorRecoverable(error);
        if (showingBanner && errorRecoverable) {
            showErrorBanner(error);
            return;
        }

        // A null error reaches here only without banner mode, and is then ignored.
        if (error == null) {
            return;
        }

        String errorMessage;
        String errorCode;

        if (error instanceof ApiException) {
            ApiException apiException = (ApiException) error;
            errorCode = apiException.getErrorCode();
            errorMessage = apiException.getErrorMessage(this);
        } else {
            errorMessage = getString(R.string.error);
            // Non-API errors use "0", which handleErrorCode ignores.
            errorCode = "0";
        }

        handleErrorCode(errorCode);
        // An ApiException with an empty message still gets its code handled but no dialog.
        if (!TextUtils.isEmpty(errorMessage)) {
            showDialogWithListener(errorMessage, null);
        }
    }

    /**
     * handleErrorCode runs before the isConnected check, so an expired-token code is acted on even
     * while offline.
     */
    public void showErrorBanner(Exception error) {

        String errorMessage;
        String errorCode;

        if (error instanceof ApiException) {
            ApiException apiException = (ApiException) error;
            errorCode = apiException.getErrorCode();
            errorMessage = apiException.getErrorMessage(this);
        } else {
            errorMessage = getString(R.string.error);
            errorCode = "0";
        }

        handleErrorCode(errorCode);
        if (!isConnected) {
            return;
        }

        mErrorMessageText.setText(errorMessage);
        mNoConnectionBanner.setVisibility(View.VISIBLE);

        // Hides the banner after 3000 ms, but only if still connected, so a no-connection banner
        // shown meanwhile stays up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isConnected) {
                            mNoConnectionBanner.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 3000);
    }

    /**
     * Unlike showMessageWithListener, this does not check the active flag.
     */
    protected void showMessage(int message) {
        showDialog(getResources().getString(message));
    }

    protected void showMessageWithListener(int message, View.OnClickListener listener) {
        if (!getConnectionState().isActive()) {
            return;
        }

        showDialogWithListener(getResources().getString(message), listener);
    }

    protected void showDialog(String message) {
        DialogUtils.createSimpleDialog(this, getSchoolName(), getAccessToken(),
                message, getResources().getString(R.string.dialog_message_confirm), null).show();
    }

    protected void showDialogWithListener(String message, View.OnClickListener listener) {
        if (!getConnectionState().isActive()) {
            return;
        }

        DialogUtils.createSimpleDialog(this, getSchoolName(), getAccessToken(),
                message, getResources().getString(R.string.dialog_message_confirm), listener).show();
    }

    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    protected void showToastFor(String message, int duration) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, duration).show();
        }
    }

    /**
     * Both showing and hiding use the "DIALOG_MESSAGE" tag, so hiding removes whichever dialog
     * fragment holds that tag.
     */
    public void showLoading(boolean show) {
        if (!getConnectionState().isActive()) {
            return;
        }

        if (show) {
            showDialogFragment(ProgressDialogFragment.newInstance(getResources().getString(R.string.recover_password_wait), false));
        } else {
            removeFragment("DIALOG_MESSAGE");
        }
    }

    /**
     * Called by the connectivity receiver each time a broadcast reports internet available.
     */
    public void startEventSync() {
        startService(new Intent(this, AddEventService.class));
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the context with ViewPump so view inflation in this activity passes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    protected int getPrimaryColor() {
        if (primaryColor < 0) {
            primaryColor = AppUtils.getPrimaryColor(this, getCurrentUser());
        }

        return primaryColor;
    }

    /**
     * Status bar colouring needs API 21; on older devices the call does nothing.
     */
    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Reuses the error banner views with the no-connection text; does nothing unless banner mode
     * is on.
     */
    protected void updateConnectionBanner(boolean offline) {
        if (showingBanner) {
            mErrorMessageText.setText(getString(R.string.no_connection));
            mNoConnectionBanner.setVisibility(offline ? View.VISIBLE : View.GONE);
        }
    }

    protected void applyStatusBarColor() {
        setStatusBarColor(getStatusBarColor());
    }

    /**
     * Logs off the selected user and restarts the app whether the call succeeds or fails.
     */
    protected void refreshToken() {
        showLoading(true);
        dataService.logoff(SessionCache.getInstance(this).getSelectedUser(), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                logoutAndRestart();
            }
        }, new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                logoutAndRestart();
            }
        });
    }

    /**
     * Loaded from the session's school logo URL for the current user and reloaded while blank.
     */
    public String getAccessToken() {
        if (AppUtils.isBlank(accessToken)) {
            accessToken = getSessionManager().getSchoolLogoUrl(getCurrentUser());
        }

        return accessToken;
    }

    protected String getSchoolName() {

        // Reads the sessionManager field directly rather than through getSessionManager.
        if (TextUtils.isEmpty(schoolName)) {
            schoolName = sessionManager.getSchoolName(getCurrentUser());
        }

        // Normalises a missing name to "", which stays empty, so the lookup repeats on the next
        // call.
        schoolName = TextUtils.isEmpty(schoolName) ? "" : schoolName;
        return schoolName;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Only hides the keyboard when the input method is accepting text and a view has focus to
        // supply a window token.
        if (imm != null && imm.isAcceptingText() && this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public AppComponent getAppComponent() {
        return ((DefaultApplication) getApplication()).getAppComponent();
    }

    /**
     * The component screens inject themselves with.
     */
    public AppComponent getComponent() {
        return getAppComponent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult runs before onResume, so the flag is set here to let dialogs triggered
        // by a result show.
        getConnectionState().setActive(true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getAppComponent().inject(this);

        // Must precede applyStatusBarColor: with the default 0 the cache check would fail and
        // colour 0 would be applied instead of the user's colour.
        primaryColor = -1;
        secondaryColor = -1;
        statusBarColorCache = -1;

        // Pretend there is no hardware menu key so the overflow menu is always shown
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            // A failed reflection attempt is only logged; the activity continues with the device's
            // real menu-key setting.
            e.printStackTrace();

        }

        applyStatusBarColor();

        getConnectionState().setActive(true);
        wasConnected = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the hardware menu key so it does nothing on these screens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        getConnectionState().setActive(false);
        // Assumes onResume registered connectivityReceiver; each resume creates a new receiver, so
        // the pairing keeps one registered at a time.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        getConnectionState().setActive(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new ConnectivityReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as internet available and starts the event sync.
                internetStatus = intent.getBooleanExtra("STATUS_INTERNET", true);
                if (internetStatus) {
                    startEventSync();
                }

                // A missing "noConnectivity" extra counts as connected.
                boolean offline = intent.getBooleanExtra("noConnectivity", false);
                isConnected = !offline;

                updateConnectionBanner(offline);
            }
        };
        registerReceiver(connectivityReceiver, filter);
    }

    public SessionCache getSessionManager() {
        if (sessionManager == null) {
            sessionManager = SessionCache.getInstance(this);
        }
        return sessionManager;
    }

    protected int getSecondaryColor() {
        if (secondaryColor < 0) {
            secondaryColor = AppUtils.getSecondaryColor(this, getCurrentUser());
        }
        return secondaryColor;
    }

    /**
     * Caches only a real selected user; when none exists a fresh empty User is returned each time,
     * so a later selection is still picked up.
     */
    public User getCurrentUser() {
        if (user == null) {
            user = getSessionManager().getSelectedUser();
        }
        return user == null ? new User() : user;
    }

    public Boolean getInternetStatus() {
        return internetStatus;
    }

    /**
     * Created lazily so the active flag works even if accessed before onCreate.
     */
    protected ConnectionState getConnectionState() {
        if (connectionState == null) {
            connectionState = new ConnectionState();
        }

        return connectionState;
    }

    protected void handleErrorCode(String errorCode) {
        // Only the exact code "999" is handled. A null code is ignored.
        if ("999".equals(errorCode)) {
            // Confirming the expiration message logs off and restarts the app through
            // refreshToken.
            showMessageWithListener(R.string.error_message_expiration_token, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshToken();
                }
            });
        }
    }

    protected void showDialogFragment(DialogFragment fragment) {
        showDialogFragmentWithTag(fragment, "DIALOG_MESSAGE");
    }

    /**
     * Any fragment under the same tag is removed first, so one dialog per tag is shown; the back
     * stack entry lets Back dismiss it.
     */
    protected void showDialogFragmentWithTag(DialogFragment fragment, String tag) {

        if (!getConnectionState().isActive()) {
            return;
        }

        FragmentTransaction ft;

        removeFragment(tag);
        ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        fragment.show(ft, tag);
    }

    /**
     * Dismisses a DialogFragment and also removes the fragment in a separate transaction; an
     * unknown tag does nothing.
     */
    protected void removeFragment(String tag) {
        if (!getConnectionState().isActive()) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (dialogFragment != null) {
            if (dialogFragment instanceof DialogFragment) {
                ((DialogFragment) dialogFragment).dismiss();
            }
            ft.remove(dialogFragment).commit();
        }
    }
}
