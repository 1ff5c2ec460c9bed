/*
 * Tests password recovery started from the login screen's link. One test covers the request by
 * e-mail with the server's answers for a known and an unknown address. The other covers a school
 * whose context names its own recovery page, which the screen opens in a view intent before
 * finishing. recoverScreen fills in an address and submits it, so each test starts with a request
 * already sent.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.forgetPassword.RecoverPasswordActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.login.LoginFragment;
import stubs.server.ServerState;
import testsupport.AppRun;

/** Password recovery from the login screen's link, for a school with its own recovery page. */
@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Reaches the login screen, taps the recovery link, waits up to 5 s for the recovery activity
     * and submits user 101's address.
     */
    private RecoverPasswordActivity recoverScreen() {
        LoginFragment login = LoginTest.loginScreen(run);
        AppRun.click(login.mRecoverPass);
        RecoverPasswordActivity recover = (RecoverPasswordActivity) run.next(login.getActivity(), 5000);
        recover.mEditTextEmail.setText("ana.souza@exemplo.com.br");
        AppRun.click(recover.findViewById(R.id.recover_pass_button_sent));
        return recover;
    }

    @Test
    public void recoveryByEmailShowsTheServersMessage() {
        RecoverPasswordActivity recover = recoverScreen();
        // The dialog shows the server's message with the address masked, and the server now flags
        // user 101 to change the password.
        LoginTest.dialogWith("Enviamos uma nova senha para a***@exemplo.com.br.");
        assertTrue(ServerState.flag(run.server.state().userById("101"), "trocarSenha"));
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();

        recover.mEditTextEmail.setText("ninguem@exemplo.com.br");
        AppRun.click(recover.findViewById(R.id.recover_pass_button_sent));
        LoginTest.dialogWith("Usuário não encontrado.");
        // The count is taken after both submissions, so exactly one of them reached this endpoint.
        assertEquals(1, run.server.exchangesTo("/api/AcessoMovel/SolicitarNovaSenha").size());
    }

    @Test
    public void schoolWithItsOwnRecoveryPageOpensIt() {
        // Sets urlRecuperarSenha on context ctx1 before the flow starts; the recovery screen must
        // then open that page and finish.
        run.server.state().context("ctx1").addProperty("urlRecuperarSenha", "https://www.exemplo.com.br/recuperar");
        RecoverPasswordActivity recover = recoverScreen();

        AppRun.waitUntil(() -> shadowOf(recover).peekNextStartedActivity() != null, 10000);
        Intent browser = shadowOf(recover).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.exemplo.com.br/recuperar", browser.getDataString());
        assertTrue(recover.isFinishing());
    }
}
