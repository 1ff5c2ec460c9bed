/*
 * requestSmsCode stores the phone and push token so that confirmCode can send them with the typed
 * code, which means confirmCode belongs after a requestSmsCode call. secondsLeft holds a resend
 * countdown that the tick runnable advances once a second on the main looper. Every server
 * callback and every tick first checks that a view is attached, so after stop results are dropped
 * and the countdown pauses. attachView restarts the countdown from the seconds left.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.smsLogin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import callbacks.ResultCallback;
import services.AccessResponse;
import services.LoginService;

/**
 * SMS sign-in: asks the server to send a code to the phone, counts down until another code may be
 * asked for, then signs in with the typed code. The signed-in user is the selected account, and
 * the app restarts from the splash screen.
 */
public class SMSLoginPresenter {

    /**
     * Used when the server does not say how long to wait before a new code.
     */
    static final long DEFAULT_RESEND_SECONDS = 60;

    private final LoginService service;
    /**
     * Bound to the main looper, so every tick updates the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SMSLoginView view;
    private String areaCode;
    private String phone;
    private String pushToken;
    private long secondsLeft;

    /**
     * Starting from 3, it shows 3, 2 and 1 one second apart, then on the fourth run finds 0 and
     * enables resend, about three seconds after the start.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (view == null) {
                return;
            }
            if (secondsLeft <= 0) {
                view.setResendEnabled(true);
                return;
            }
            view.showResendCountdown(secondsLeft);
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public SMSLoginPresenter(LoginService service) {
        this.service = service;
    }

    public void attachView(SMSLoginView view) {
        this.view = view;
        if (secondsLeft > 0) {
            // Removing first keeps a single tick chain even if a tick was still queued.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public void stop() {
        // With the view null, any late server callback or queued tick returns early.
        view = null;
        handler.removeCallbacks(tick);
        service.cancel();
    }

    /**
     * The phone is sent with its digits only.
     */
    public void requestSmsCode(String profileUrl, String areaCode, String phone, String pushToken) {
        if (view == null) {
            return;
        }
        // "\\D" removes every non-digit, so "9876-5432" becomes "98765432"; null input or input
        // with no digits is reported as a missing phone.
        String digits = phone != null ? phone.replaceAll("\\D", "") : "";
        if (TextUtils.isEmpty(digits)) {
            view.showMissingPhoneError();
            return;
        }
        // Stored before the request is sent and kept even if it fails, for confirmCode to use.
        this.areaCode = areaCode;
        this.phone = digits;
        this.pushToken = pushToken;

        view.showProgress(true);
        service.sendSmsCode(areaCode, digits, pushToken, new ResultCallback<AccessResponse>() {
            @Override
            public void onSuccess(AccessResponse result) {
                if (view == null) {
                    return;
                }
                view.showProgress(false);
                view.showCodeInput();
                // The server's resendSeconds is used when present; otherwise the wait is 60
                // seconds.
                startCountdown(result.resendSeconds != null ? result.resendSeconds : DEFAULT_RESEND_SECONDS);
            }

            @Override
            public void onError(Exception error) {
                if (view == null) {
                    return;
                }
                view.showProgress(false);
                view.onError(error);
            }
        });
    }

    public void confirmCode(String code) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            view.showMissingCodeError();
            return;
        }
        view.showProgress(true);
        // The code is trimmed of surrounding spaces before it is sent.
        service.loginWithSmsCode(areaCode, phone, code.trim(), pushToken, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (view == null) {
                    return;
                }
                // Stops the countdown so no tick reaches the view after leaving for the splash
                // screen.
                handler.removeCallbacks(tick);
                view.showProgress(false);
                view.navigateToSplash();
            }

            @Override
            public void onError(Exception error) {
                if (view == null) {
                    return;
                }
                view.showProgress(false);
                // Code failures go to onCodeError rather than onError, so the view can treat a
                // wrong code apart from other errors.
                view.onCodeError(error);
            }
        });
    }

    /**
     * Runs only with a view attached; removing queued ticks first means a new code restarts the
     * count rather than running two counts side by side.
     */
    private void startCountdown(long seconds) {
        handler.removeCallbacks(tick);
        secondsLeft = seconds;
        view.setResendEnabled(false);
        handler.post(tick);
    }
}
