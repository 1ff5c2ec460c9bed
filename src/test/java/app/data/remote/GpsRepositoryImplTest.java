/*
 * Robolectric test that starts the app with a saved session and looks up a person by document
 * through the app component's GPS repository. It requires the callback to deliver an ApiException.
 */
package app.data.remote;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import callbacks.ResultCallback;
import errors.ApiException;
import result.PersonSearchResult;
import testsupport.AppRun;

/**
 * The app's GPS repository against the stand-in server: a document the server knows no person
 * for comes back as an error (the new-permission screen then says the CPF was not found).
 */
@RunWith(RobolectricTestRunner.class)
public class GpsRepositoryImplTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
        // The lookup runs as a signed-in user, so a saved session is in place before the call.
        run.savedUser("tok-ana-valido");
    }

    @After
    public void tearDown() {
        // Stops the app run after each test so that its state does not carry into the next test.
        run.stop();
    }

    @Test
    public void unknownDocumentIsAnError() {
        // A one-slot array lets the anonymous callback store whichever outcome arrives, and the
        // test then polls that slot.
        final Object[] found = new Object[1];
        ((DefaultApplication) run.app).getAppComponent().getGpsRepository().searchByDocument("00000000000",
                new ResultCallback<PersonSearchResult>() {
                    @Override public void onSuccess(PersonSearchResult result) { found[0] = result; }
                    @Override public void onError(Exception error) { found[0] = error; }
                });
        // Waits up to 10 seconds for either callback. If neither fires, the slot stays null and
        // the assertion fails with "null" as its message.
        AppRun.waitUntil(() -> found[0] != null, 10000);
        assertTrue(String.valueOf(found[0]), found[0] instanceof ApiException);
    }
}
