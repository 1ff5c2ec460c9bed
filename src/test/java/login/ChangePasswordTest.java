/*
 * Tests the change-password screen end to end against the stub server that each test starts
 * afresh. Each test opens the screen from the more tab, fills the three fields and taps the
 * button. It then checks either the field errors or the server's stored password and the dialog.
 * The first test shows that a wrong current password leaves the stored one unchanged, that a
 * correct one replaces it, and that confirming the dialog logs off and returns to the splash
 * screen. The second shows that form validation keeps invalid input from reaching the server.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.changePassword.ChangePassActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import stubs.server.ServerState;
import testsupport.AppRun;

/** Changing the password from the account entry of the main screen's last tab. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * A new run per test, started in setUp and stopped in tearDown, so each test begins with the
     * server's initial state.
     */
    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private ChangePassActivity changePasswordScreen() {
        return (ChangePassActivity) run.openFromMoreTab("Alterar senha");
    }

    private static void submit(ChangePassActivity screen, String current, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.change_password_current_pass_edt)).setText(current);
        ((EditText) screen.findViewById(R.id.change_password_new_pass_edt)).setText(fresh);
        ((EditText) screen.findViewById(R.id.change_password_new_pass_again_edt)).setText(confirm);
        AppRun.click(screen.findViewById(R.id.change_password_button));
    }

    /**
     * Returns the layout's error text, or null when the field shows no error, so assertNull can
     * confirm that a field passed validation.
     */
    private static String error(ChangePassActivity screen, int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void newPasswordIsSentThenTheUserIsLoggedOff() {
        ChangePassActivity screen = changePasswordScreen();
        submit(screen, "senha-errada", "nova-senha", "nova-senha");
        LoginTest.dialogWith("Senha atual incorreta");
        // The server rejected "senha-errada", so user 101's stored password is still "senha123".
        assertEquals("senha123", ServerState.text(run.server.state().userById("101"), "senha"));

        submit(screen, "senha123", "nova-senha", "nova-senha");
        LoginTest.dialogWith("Senha alterada com sucesso");
        assertEquals("nova-senha", ServerState.text(run.server.state().userById("101"), "senha"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logoff follows the dialog button asynchronously, so the test waits up to 5000 ms for a
        // request to /api/Logoff before checking that the session token is gone.
        AppRun.waitUntil(() -> !run.server.exchangesTo("/api/Logoff").isEmpty(), 5000);
        assertNull(run.server.state().userByToken("tok-ana-valido"));
        assertEquals(SplashScreenActivity.class, run.next(screen, 5000).getClass());
    }

    @Test
    public void currentNewAndConfirmationRules() {
        ChangePassActivity screen = changePasswordScreen();
        // "abc12" has 5 characters, one short of the 6 minimum, so both new-password fields fail
        // along with the empty current one.
        submit(screen, "", "abc12", "abc12");
        assertEquals("Informe a senha atual", error(screen, R.id.change_password_current_pass_txl));
        assertEquals("A senha deve ter pelo menos 6 caracteres", error(screen, R.id.change_password_new_pass_txl));
        assertEquals("A senha deve ter pelo menos 6 caracteres", error(screen, R.id.change_password_new_pass_again_txl));

        // The current password is now filled in, but the new one equals it and the confirmation
        // differs, so each of these rules gives its own error.
        submit(screen, "senha123", "senha123", "outra-senha");
        assertNull(error(screen, R.id.change_password_current_pass_txl));
        assertEquals("A nova senha deve ser diferente da atual", error(screen, R.id.change_password_new_pass_txl));
        assertEquals("As senhas não conferem", error(screen, R.id.change_password_new_pass_again_txl));
        // None of the rejected submissions reached the password-change route.
        assertTrue(run.server.exchangesTo("/api/usuario/redefinir-senha/v1").isEmpty());
    }
}
