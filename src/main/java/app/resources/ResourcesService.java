/*
 * Declares the resource and sign-in calls. Results come back through Volley listeners, and
 * failures through ErrorCallback. The sign-in options also have a Retrofit endpoint in the nested
 * LoginServiceType, which returns an RxJava Observable. getPermissions returns what was last
 * fetched, so it gives null before the first successful fetchPermissions. reset drops only the
 * in-memory copy.
 */
package app.resources;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import com.android.volley.Response;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import callbacks.ErrorCallback;
import callbacks.ResultCallback;
import login.LoginResponse;
import services.BaseService;

/**
 * The school's resources for a user (menus, students, school data, permissions), from the server
 * or from the copy kept on the device, and the app's sign-in options. Implemented by
 * app.data.remote.ResourceRepository.
 */
public interface ResourcesService extends BaseService {

    /** Fetches the resources from the server and keeps them. */
    void fetchMenu(User user, Response.Listener<LoginResponse> callback, ErrorCallback errorCallback);

    /** The resources kept on the device (null when there are none). */
    void fetchCachedMenu(User user, Response.Listener<LoginResponse> callback, ErrorCallback errorCallback);

    /** The sign-in options last fetched, or null. */
    LoginPermissions getPermissions();

    /** Fetches the sign-in options the server sets for this app. */
    void fetchPermissions(String appId, ResultCallback<LoginPermissions> listener);

    /**
     * Loads the menu items under parentId for the user and hands the list to callback, or the
     * failure to errorCallback.
     */
    void loadSubMenus(User user, Integer parentId, Response.Listener<List<MenuItem>> callback, ErrorCallback errorCallback);

    /** Forgets the resources held in memory, so the next read goes to the stored copy. */
    void reset();

    /**
     * Retrofit calls of this service.
     */
    interface LoginServiceType {
        /**
         * The leading slash makes the path absolute, so Retrofit keeps only the scheme and host of
         * its base URL. appId is sent as the query parameter of the same name.
         */
        @GET("/api/comum/configuracaoApp")
        Observable<LoginPermissions> fetchPermissions(@Query("appId") String appId);
    }
}
