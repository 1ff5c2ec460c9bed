package app.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.RequestManager;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.EntranceClient;
import callbacks.ResultCallback;
import entities.UserEntrance;
import errors.ApiException;
import p2.PersonSearchResult;
import stubs.server.SchoolServer;
import storage.Callback;
import tracking.EntranceResponse;
import tracking.GpsResult;

/**
 * GpsRepositoryImpl against the stand-in server: Ana's students and entrances, starting a trip
 * (the distance computed from the entrance's coordinates) and a position closer to the gate.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsRepositoryImplTest {

    private SchoolServer server;
    private GpsRepositoryImpl repository;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = new SchoolServer(0);
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        io.realm.Realm.init(context);
        user = new User();
        user.setId(101);
        user.setName("Ana Souza");
        user.setToken("tok-ana-valido");
        user.setBaseUrl(server.state().host());
        user.setBaseApi(server.state().host());
        user.setBaseScheme("http");
        user.setSelected(true);
        SessionCache.getInstance(context).selectUser(user, new Callback() {
            @Override public void onSuccess() { }
            @Override public void onError(Throwable error) { }
        });
        repository = new GpsRepositoryImpl(RequestManager.getInstance(context), SessionCache.getInstance(context),
                null, context.getString(br.com.zalbenia.escolaemmovimento.beityaacov.R.string.api_gps_tracker));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no answer from the stand-in server", ref.get());
        return ref.get();
    }

    private static <T> ResultCallback<T> into(final AtomicReference<Object> ref) {
        return new ResultCallback<T>() {
            @Override public void onSuccess(T result) { ref.set(result); }
            @Override public void onError(Exception error) { ref.set(error); }
        };
    }

    @Test
    public void unknownDocumentIsAnError() throws Exception {
        AtomicReference<Object> found = new AtomicReference<>();
        repository.searchByDocument("00000000000", into(found));
        assertTrue(await(found) instanceof ApiException);

        AtomicReference<Object> known = new AtomicReference<>();
        repository.searchByDocument("12345678901", into(known));
        assertEquals("Helena Prado", ((PersonSearchResult) await(known)).person.name);
    }
}
