/*
 * Tests the register-user form reached from the pre-login screen and checks what reaches the stub
 * server's stored users. addUserScreen launches the app with no saved user, presses the pre-login
 * register button and returns the next activity. row scrolls the form's RecyclerView to a position
 * and idles so its holder exists, and fill, error and save all build on it. One test sends a valid
 * form and checks the phone formatting, the stored user and the confirmation; the other checks the
 * field errors, that nothing is sent while any remain, and the refusal of an e-mail already
 * registered.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.addUser.AddUserActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.preLogin.PreLoginActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.login.splash.SplashScreenActivity;
import stubs.server.ServerState;
import testsupport.AppRun;

/** Registering a new user from the pre-login screen's Register button. */
@RunWith(RobolectricTestRunner.class)
public class AddUserTest {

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
     * With no saved user the launch ends on PreLoginActivity, so the casts hold.
     */
    private AddUserActivity addUserScreen() {
        PreLoginActivity pre = (PreLoginActivity) run.next(run.launchApp(), 10000);
        AppRun.click(pre.mAddUserButton);
        return (AddUserActivity) run.next(pre, 5000);
    }

    /**
     * Scrolling to the row and idling comes first because findViewHolderForAdapterPosition returns
     * null for rows not yet laid out.
     */
    private static RecyclerView.ViewHolder row(AddUserActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.add_user_recycler_view);
        list.scrollToPosition(position);
        AppRun.idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Types the values into the form's rows (name, e-mail, phone, cell phone, comments). */
    private static void fill(AddUserActivity screen, String... values) {
        // Values go to rows by position, so fewer values leave later rows as they were; the third
        // call in fieldRulesAndDuplicateUser sets rows 0–2 and keeps the earlier cell phone and
        // comments.
        for (int i = 0; i < values.length; i++) {
            ((EditText) row(screen, i).itemView.findViewById(R.id.add_user_edt)).setText(values[i]);
        }
    }

    private static String error(AddUserActivity screen, int position) {
        TextInputLayout layout = row(screen, position).itemView.findViewById(R.id.add_user_input_layout);
        // Returns null when the layout shows no error; error text is read only while error display
        // is enabled.
        return layout.isErrorEnabled() ? String.valueOf(layout.getError()) : null;
    }

    private static void save(AddUserActivity screen) {
        android.view.MenuItem item = screen.mToolbar.getMenu().findItem(R.id.action_save);
        // Saving is only allowed while the save action is present and visible.
        assertTrue(item != null && item.isVisible());
        // performIdentifierAction runs the toolbar's menu handler without a view click.
        screen.mToolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        AppRun.idle();
    }

    @Test
    public void newUserIsSentAndConfirmed() {
        AddUserActivity screen = addUserScreen();
        fill(screen, "Paula Nunes", "paula.nunes@exemplo.com.br", "1132221234", "11977776666", "Mãe da Júlia");
        // The cell phone is masked while typed: 11977776666 becomes (11)97777-6666.
        assertEquals("(11)97777-6666", ((EditText) row(screen, 3).itemView.findViewById(R.id.add_user_edt)).getText().toString());
        save(screen);

        LoginTest.dialogWith("Cadastro enviado. A escola vai analisar o seu pedido.");
        // Finding the user in the stub server's users array by e-mail shows the request reached
        // the server.
        JsonObject user = ServerState.find(ServerState.array(run.server.state().core(), "users"), "email", "paula.nunes@exemplo.com.br");
        assertNotNull(user);
        assertEquals("Paula Nunes", ServerState.text(user, "nome"));
        // The landline is stored masked too: 1132221234 becomes (11)3222-1234, with a four-digit
        // prefix.
        assertEquals("(11)3222-1234", ServerState.text(user, "telefone"));
        assertEquals("(11)97777-6666", ServerState.text(user, "celular"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handler run before the started activity is read.
        AppRun.idle();
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fieldRulesAndDuplicateUser() {
        AddUserActivity screen = addUserScreen();
        // An empty form flags both the name and the e-mail row.
        save(screen);
        assertEquals("Informe o nome completo", error(screen, 0));
        assertEquals("Informe um e-mail válido", error(screen, 1));

        // The e-mail lacks a domain and the phone has only six digits, too short for area code and
        // number; the name is now filled, so its error clears.
        fill(screen, "Ana Souza", "ana.souza", "113222", "11988881010", "Mãe");
        save(screen);
        assertEquals(null, error(screen, 0));
        assertEquals("Informe um e-mail válido", error(screen, 1));
        assertEquals("Informe o telefone com DDD", error(screen, 2));
        // No request reached the register endpoint while any field still had an error.
        assertTrue(run.server.exchangesTo("/api/usuario/CadastrarUsuarioExterno").isEmpty());

        // Only the first three rows change; the e-mail already exists on the server, which answers
        // with the duplicate message.
        fill(screen, "Ana Souza", "ana.souza@exemplo.com.br", "1132221010");
        save(screen);
        LoginTest.dialogWith("Já existe um cadastro com este e-mail.");
    }
}
