package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.smsLogin;

/**
 * The SMS sign-in screen as its presenter sees it.
 */
public interface SMSLoginView {

    void showCodeInput();

    void showMissingPhoneError();

    void showMissingCodeError();

    void showProgress(boolean show);

    /**
     * Seconds left before another code may be asked for.
     */
    void showResendCountdown(Long ticks);

    void setResendEnabled(boolean enabled);

    void onError(Exception exc);

    /**
     * The typed code was refused.
     */
    void onCodeError(Exception exc);

    void navigateToSplash();
}
