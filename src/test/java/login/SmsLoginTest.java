/*
 * Tests sign-in with a code sent by SMS, from the pre-login's SMS button: sending a code to a
 * phone, typing it in, and the errors and resend countdown along the way. setUp turns on
 * permiteLoginSms in the server's permissions before any screen starts, since the pre-login reads
 * it to show the SMS button. The code to type is read from the server state's smsCodes list, whose
 * last entry is the latest code sent.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin.PreLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.smsLogin.SMSLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.smsLogin.SMSLoginFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import stubs.server.ServerState;
import testsupport.AppRun;

/** Signing in with a code the server sends by SMS, from the pre-login screen's SMS button. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
        run.server.state().core().getAsJsonObject("app").getAsJsonObject("permissoes").addProperty("permiteLoginSms", true);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Follows splash to pre-login (10 s), checks that the SMS button shows, taps it and returns
     * the SMSLoginFragment of the activity it starts (5 s).
     */
    private SMSLoginFragment smsScreen() {
        PreLoginActivity pre = (PreLoginActivity) run.next(run.launchApp(), 10000);
        assertEquals(View.VISIBLE, pre.mLoginBySmsButton.getVisibility());
        AppRun.click(pre.mLoginBySmsButton);
        SMSLoginActivity sms = (SMSLoginActivity) run.next(pre, 5000);
        for (Fragment fragment : sms.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SMSLoginFragment) {
                return (SMSLoginFragment) fragment;
            }
        }
        throw new AssertionError("no SMS login fragment");
    }

    /**
     * Returns codigo of the last smsCodes entry. A code must have been sent first: with an empty
     * list, get(-1) throws.
     */
    private String codeSent() {
        JsonArray codes = ServerState.array(run.server.state().core(), "smsCodes");
        return ServerState.text(codes.get(codes.size() - 1).getAsJsonObject(), "codigo");
    }

    @Test
    public void codeSentByTheServerSignsIn() {
        SMSLoginFragment screen = smsScreen();
        screen.mPhoneNumberEdt.getEditText().setText("11988881010");
        AppRun.click(screen.mSendCodeButton);
        // Once a code is sent the waiting view shows, and the resend button is disabled with a 60
        // s countdown label.
        AppRun.waitUntil(() -> screen.mWaitingCodeViewContainer.getVisibility() == View.VISIBLE, 10000);
        assertEquals("Reenviar em 60 s", screen.mResendCodeButton.getText().toString());
        assertFalse(screen.mResendCodeButton.isEnabled());

        screen.mSmsLoginCodeEdt.getEditText().setText(codeSent());
        AppRun.click(screen.mDoLogin);
        // A right code starts the splash, and the session's token must belong to user 101.
        AppRun.waitUntil(() -> shadowOf(screen.getActivity()).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", ServerState.text(run.server.state().userByToken(
                SessionCache.getInstance(run.app).getSelectedUser().getToken()), "id"));
    }

    @Test
    public void missingPhoneUnknownPhoneWrongCodeAndCountdown() {
        SMSLoginFragment screen = smsScreen();
        // With no phone number, the field shows an error and no request reaches the send-code
        // endpoint.
        AppRun.click(screen.mSendCodeButton);
        assertEquals("Informe o número do celular", String.valueOf(screen.mPhoneNumberEdt.getEditText().getError()));
        assertTrue(run.server.exchangesTo("/api/acesso/enviarCodigoTelefone/v1").isEmpty());

        // A number the server doesn't know gives a dialog, which is dismissed and reset so later
        // checks see only new dialogs.
        screen.mPhoneNumberEdt.getEditText().setText("11900000000");
        AppRun.click(screen.mSendCodeButton);
        LoginTest.dialogWith("Telefone não cadastrado.");
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();

        screen.mPhoneNumberEdt.getEditText().setText("11988881010");
        AppRun.click(screen.mSendCodeButton);
        AppRun.waitUntil(() -> screen.mWaitingCodeViewContainer.getVisibility() == View.VISIBLE, 10000);
        // With the code empty, the code field shows an error.
        AppRun.click(screen.mDoLogin);
        assertEquals("Informe o código recebido", String.valueOf(screen.mSmsLoginCodeEdt.getEditText().getError()));

        // Types a code sure to differ from the one sent: 000000, or 111111 when 000000 is the sent
        // code. A wrong code shows a dialog and clears the field.
        screen.mSmsLoginCodeEdt.getEditText().setText("000000".equals(codeSent()) ? "111111" : "000000");
        AppRun.click(screen.mDoLogin);
        LoginTest.dialogWith("Código inválido.");
        assertEquals("", screen.mSmsLoginCodeEdt.getEdtTextValue());

        // Moving the main looper clock on 61 s, one past the 60 s countdown, re-enables the resend
        // button with its plain label.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(screen.mResendCodeButton.isEnabled());
        assertEquals("Reenviar código", screen.mResendCodeButton.getText().toString());
    }
}
