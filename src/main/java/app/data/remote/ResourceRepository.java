/*
 * Loads a user's menu and resources from the server or from stored JSON, preloads their images,
 * manages login permissions and clears a user's local caches. Network calls use either Volley
 * requests tagged by API path or Retrofit with RxJava, while fetchCachedMenu reads stored JSON on
 * a background task. The fields cachedToken and resources form an in-memory copy that
 * findCachedResources returns only for the matching token; setSession fills or clears it. Stored
 * data lives in SessionCache under keys scoped to the user, except the permissions JSON, which
 * sits under one app-wide key.
 */
package app.data.remote;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.Client;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.LinkDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.permission.LoginPermissions;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.IdCardInfo;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

import app.media.AppUtils;
import app.media.ImageLoader;
import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import app.session.SessionCache;
import request.RequestJsonBuilder;
import builders.UserJsonBuilder;
import cache.CalendarCacheCleaner;
import cache.ContactCacheCleaner;
import cache.FileCacheCleaner;
import cache.MenuCacheCleaner;
import cache.MessageCacheCleaner;
import cache.NewsCacheCleaner;
import cache.NotificationCacheCleaner;
import cache.ResourceCacheCleaner;
import callbacks.ErrorCallback;
import callbacks.ResultCallback;
import config.DebugConfig;
import errors.ApiException;
import login.LoginResponse;
import parsers.LoginParser;
import parsers.MenuParser;
import parsers.ResourcesParser;
import parsers.UserParser;
import app.resources.ResourcesService;
import tasks.BackgroundTask;
import tasks.TaskExecutor;

public class ResourceRepository extends BaseRepository implements ResourcesService {
    /**
     * Used for every SessionCache and RequestManager lookup. saveResourceFields and
     * persistResources return early when it is null.
     */
    private Context context;

    private Retrofit serviceFactory;
    /**
     * Backs the overridden getSubscriptions, so this class's subscriptions live here instead of in
     * the base class field.
     */
    private CompositeDisposable subscriptions2;

    /**
     * In-memory copy of the parsed resources. It is written by setSession and also by the
     * background task in fetchCachedMenu.
     */
    LoginResponse resources;
    private String cachedToken;
    /**
     * The last task started by fetchCachedMenu, kept so a newer call or onDestroy can cancel it.
     */
    private AsyncTask currentTask;

    public ResourceRepository(Retrofit serviceFactory, Context context) {
        this.context = context;
        this.serviceFactory = serviceFactory;
        // Starts with no memory copy, so the first cached read goes to SessionCache.
        setSession(null, null);
    }

    /**
     * Returns the memory copy only when both tokens are non-blank and equal. For example, token
     * "abc" against cachedToken "abc" returns resources, while a null cachedToken or token "abd"
     * returns null and sends the caller to storage.
     */
    private LoginResponse findCachedResources(String token) {
        if (AppUtils.isBlank(token) || AppUtils.isBlank(cachedToken) || !token.contentEquals(cachedToken)) {
            return null;
        } else {
            return resources;
        }
    }

    /**
     * Builds the preload list in a fixed order: logo, background logo, then for each client its QR
     * code URL and image URL, skipping blank ones. Without id card info the list is empty even
     * when clients exist. For example, a logo, no background and two clients with only images give
     * three URLs.
     */
    private List<String> collectImageUrls(LoginResponse response) {
        List<String> urls = new ArrayList<>();

        IdCardInfo info = response.getIdCardInfo();
        if (info == null) {
            return urls;
        }

        if (!AppUtils.isBlank(info.getUrlLogo())) {
            urls.add(info.getUrlLogo());
        }

        if (!AppUtils.isBlank(info.getUrlBackgroundLogo())) {
            urls.add(info.getUrlBackgroundLogo());
        }

        if (response.getClients() != null) {
            for (Client client : response.getClients()) {
                if (!AppUtils.isBlank(client.getIdCardQRCodeUrl())) {
                    urls.add(client.getIdCardQRCodeUrl());
                }

                if (!AppUtils.isBlank(client.getImageUrl())) {
                    urls.add(client.getImageUrl());
                }
            }
        }

        return urls;
    }

    /**
     * The body is the token JSON from RequestJsonBuilder with the parent menu id added under
     * "idPai".
     */
    public static JSONObject buildMenuRequestJson(User user, Integer parentId) throws JSONException {
        JSONObject json = RequestJsonBuilder.fromToken(user.getToken());
        json.put("idPai", parentId);
        return json;
    }

    /**
     * Writes the school's name, phone, email, address, site and two colors under the user's
     * SCHOOL_PREFS scope.
     */
    private void saveResourceFields(User user, LoginResponse r) {
        if (context == null) {
            return;
        }
        SessionCache sessionCache = SessionCache.getInstance(context);
        String userKey = sessionCache.scopedKey(DebugConfig.SCHOOL_PREFS, user);

        sessionCache.putString(userKey, DebugConfig.KEY_SCHOOL_NAME, r.getSchoolName());
        sessionCache.putString(userKey, DebugConfig.KEY_SCHOOL_PHONE, r.getSchoolPhone());
        sessionCache.putString(userKey, DebugConfig.KEY_SCHOOL_EMAIL, r.getSchoolEmail());
        sessionCache.putString(userKey, DebugConfig.KEY_SCHOOL_ADDRESS, r.getSchoolAddress());
        sessionCache.putString(userKey, DebugConfig.KEY_SCHOOL_SITE, r.getSchoolSite());
        sessionCache.putString(userKey, DebugConfig.KEY_PRIMARY_COLOR, r.getPrimaryColor());
        sessionCache.putString(userKey, DebugConfig.KEY_SECONDARY_COLOR, r.getSecondaryColor());
    }

    /**
     * Stores only JSON accepted by UserParser.isValid. The raw JSON goes under the user's
     * LOGIN_PREFS scope, followed by the user id, the first-access flag and the school fields. The
     * response must carry access info, since isFirstAccess is read from it.
     */
    final void persistResources(User user, JSONObject json, LoginResponse response) {
        SessionCache sessionCache = SessionCache.getInstance(context);

        if (context == null || json == null) {
            return;
        }
        try {
            if (UserParser.isValid(json)) {
                String userKey = sessionCache.scopedKey(DebugConfig.LOGIN_PREFS, user);
                sessionCache.putString(userKey, DebugConfig.KEY_RESOURCES_JSON, json.toString());

                saveUserField(sessionCache, user, response.getUserId());
                saveLoginFlag(sessionCache, user, response.getAccessInfo().isFirstAccess());
                saveResourceFields(user, response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void setSession(String token, LoginResponse response) {
        this.cachedToken = token;
        this.resources = response;
    }

    /**
     * Forgets the memory copy, so the next cached read goes to the stored copy.
     */
    @Override
    public void reset() {
        setSession(null, null);
    }


    /**
     * Copies name, id, image URL, phone and email from the response's user onto the given user,
     * then makes that user the selected user in SessionCache. When the response has no user,
     * nothing changes.
     */
    final void copyUserFields(User user, LoginResponse response) {
        User sessionUser = response.getUser();
        SessionCache sessionCache = SessionCache.getInstance(context);

        if (sessionUser != null) {
            user.setName(sessionUser.getName());
            user.setId(sessionUser.getId());
            user.setImageURL(sessionUser.getImageURL());
            user.setCellPhoneNumber(sessionUser.getCellPhoneNumber());
            user.setEmail(sessionUser.getEmail());

            sessionCache.selectUser(user, null);
        }
    }


    @Override
    public CompositeDisposable getSubscriptions() {
        if (this.subscriptions2 == null || this.subscriptions2.isDisposed()) {
            this.subscriptions2 = new CompositeDisposable();
        }

        return subscriptions2;
    }


    /**
     * Preloading runs on the io scheduler, and the result is delivered on the main thread. A
     * failing URL is logged and skipped, so the callable returns true once the loop ends, and the
     * callback receives that true.
     */
    public void preloadImages(final LoginResponse response, final Response.Listener<Boolean> callback) {
        Observable<Boolean> single = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String url : collectImageUrls(response)) {
                    try {
                        ImageLoader.preload(context, url);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        Disposable subscription = single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Boolean success) {
                callback.onResponse(success);
            }
        });
        getSubscriptions().add(subscription);
    }

    /**
     * Clears the user's preference files and eight caches before telling the server, so local data
     * is removed whatever the server answers. Any earlier confirmation request with the same tag
     * is cancelled first, leaving one in flight. A Volley error reaches listener, while an
     * exception thrown while clearing or queueing is caught and only logged.
     */
    public void clearLocalCache(User user, ErrorCallback listener) {
        try {
            SessionCache sessionCache = SessionCache.getInstance(this.context);
            sessionCache.clearUserPrefFiles(user);

            String url = "https://school-portal.example/api/usuario/dispositivo/confirmarLimpezaCache";

            new NewsCacheCleaner().clear(user, null);
            new MessageCacheCleaner().clear(user, null);
            new MenuCacheCleaner().clear(user, null);
            new ResourceCacheCleaner().clear(user, null);
            new ContactCacheCleaner().clear(user, null);
            new CalendarCacheCleaner().clear(user, null);
            new NotificationCacheCleaner().clear(user, null);
            new FileCacheCleaner().clear(user, null);

            JSONObject json = RequestJsonBuilder.fromToken(user.getToken());

            AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST, url, user.getBaseUrl(), user.getToken(), json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("onResponse", "sucesso");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError result) {
                    listener.onError(result);
                }
            });
            RequestManager.getInstance(this.context).cancelAll("/api/usuario/dispositivo/confirmarLimpezaCache");
            RequestManager.getInstance(this.context).addRequest(request, "/api/usuario/dispositivo/confirmarLimpezaCache");
        } catch (Exception e) {
            Log.i("aqui", "teste");

        }
    }

    /**
     * Besides disposing subscriptions, stops a running cached-menu task and cancels requests
     * tagged with the BuscarParametroCadastroExterno path.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (currentTask != null) {
            currentTask.cancel(true);
        }

        RequestManager.getInstance(context).cancelAll("/api/usuario/BuscarParametroCadastroExterno");
        getSubscriptions().dispose();
    }

    public void saveLoginFlag(SessionCache sessionCache, User user, Boolean isFirstAcess) {
        String scopedKey = sessionCache.scopedKey(DebugConfig.LOGIN_PREFS, user);
        sessionCache.putBoolean(scopedKey, DebugConfig.KEY_FIRST_ACCESS, isFirstAcess);
    }

    /**
     * Reads the permissions JSON from the app-wide key written by savePermissionsJson. An empty or
     * missing value gives null; otherwise LoginParser parses it.
     */
    @Override
    public LoginPermissions getPermissions() {
        SessionCache sessionCache = SessionCache.getInstance(context);
        String obj = sessionCache.getString("br.com.zalbenia.escolaemmovimento.beityaacov", DebugConfig.KEY_LOGIN_PERMISSIONS);
        if (TextUtils.isEmpty(obj))
            return null;
        return LoginParser.parsePermissions(obj);
    }

    public void saveUserField(SessionCache sessionCache, User user, String userId) {
        String scopedKey = sessionCache.scopedKey(DebugConfig.LOGIN_PREFS, user);
        sessionCache.putString(scopedKey, DebugConfig.KEY_USER_ID, userId);
    }

    public void savePermissionsJson(String string) {
        SessionCache.getInstance(context).putString("br.com.zalbenia.escolaemmovimento.beityaacov", DebugConfig.KEY_LOGIN_PERMISSIONS, string);
    }

    /**
     * singleElement turns the stream into a Maybe, so only the first emitted item is used. A
     * response with errors is reported as an ApiException with resource id -1, and nothing is
     * saved. Otherwise the permissions are serialized and stored before dispatchResult, so
     * getPermissions already sees them when the listener runs.
     */
    @Override
    public void fetchPermissions(String studentName, final ResultCallback<LoginPermissions> listener) {
        ResourcesService.LoginServiceType service = this.serviceFactory.create(ResourcesService.LoginServiceType.class);
        final Disposable subscription = service.fetchPermissions(studentName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).singleElement().subscribeWith(new DisposableMaybeObserver<LoginPermissions>() {
            @Override
            public void onError(Throwable e) {
                listener.onError(new Exception(e));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(LoginPermissions itemResponse) {
                if (itemResponse.hasErrors()) {
                    listener.onError(new ApiException(itemResponse.getStatus(), itemResponse.getMessage(), -1));
                    return;
                }
                ResourceRepository.this.savePermissionsJson(UserJsonBuilder.permissionsToJson(itemResponse));
                ResourceRepository.this.dispatchResult(itemResponse, listener);
            }
        });
        getSubscriptions().add(subscription);
    }

    /**
     * A JSON building failure is reported and nothing is sent. The reply is parsed into menu
     * items, and parse or ApiException failures go to errorCallback just like Volley errors.
     * Unlike fetchMenu, earlier requests with the same tag are not cancelled.
     */
    @Override
    public void loadSubMenus(User user, Integer parentId, final Response.Listener<List<MenuItem>> callback, final ErrorCallback errorCallback) {
        JSONObject json;
        try {
            json = buildMenuRequestJson(user, parentId);
        } catch (JSONException e) {
            errorCallback.onError(e);
            return;
        }


        String url = "https://school-portal.example/api/menu/recuperar-sub-menus";

        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST, url, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    List<MenuItem> list = MenuParser.parseMenuItems(response);
                    callback.onResponse(list);
                } catch (JSONException|ApiException e) {
                    errorCallback.onError(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError result) {
                errorCallback.onError(result);
            }

        });
        RequestManager.getInstance(context).addRequest(request, "/api/menu/recuperar-sub-menus");
    }

    /**
     * Sends the request with the user's base URL and token. The reply is handled by
     * ResourcesResponseListener, which receives this repository, the user, the token and both
     * callbacks.
     */
    @Override
    public void fetchMenu(final User user, final Response.Listener<LoginResponse> callback, final ErrorCallback errorCallback) {
        final String token = user.getToken();

        JSONObject json;
        try {
            json = RequestJsonBuilder.fromToken(token);
        } catch (JSONException e) {
            return;
        }

        String url = "https://school-portal.example/api/recurso/recuperar-todos-recursos";
        Response.Listener<JSONObject> responseListener = new ResourcesResponseListener(this, errorCallback, user, token, callback);

        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST, url, user.getBaseUrl(), user.getToken(), json, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError result) {
                errorCallback.onError(result);
            }
        });

        // Cancelling by tag first means only the latest resource fetch stays queued.
        RequestManager.getInstance(context).cancelAll("/api/recurso/recuperar-todos-recursos");
        RequestManager.getInstance(context).addRequest(request, "/api/recurso/recuperar-todos-recursos");
    }

    /**
     * Works in three steps: cancel the previous task, try the memory copy for the user's token,
     * then read stored JSON on a background task. The cancel happens before the memory check, so
     * even an immediate hit stops an older disk read.
     */
    @Override
    public void fetchCachedMenu(final User user, final Response.Listener<LoginResponse> callback, final ErrorCallback errorCallback) {
        BackgroundTask task;

        if (currentTask != null) {
            currentTask.cancel(true);
        }

        String token = user.getToken();
        LoginResponse response = findCachedResources(token);
        if (response != null) {
            callback.onResponse(response);
            return;
        }
        Log.d("resources cache", user.getUserInternalKey());

        task = new BackgroundTask() {

            @Override
            public Object runInBackground() {
                String jsonString;
                boolean loadedFromLegacyKey = false;
                SessionCache sessionCache = SessionCache.getInstance(context);

                String userKey = sessionCache.scopedKey(DebugConfig.LOGIN_PREFS, user);
                jsonString = sessionCache.getString(userKey, DebugConfig.KEY_RESOURCES_JSON);

                // When the scoped key holds nothing, the JSON is read from the key built by
                // substituteUserEmail, and the user's data is cleared. That clear comes before
                // persistResources below, which writes the JSON back under the scoped key.
                if (AppUtils.isBlank(jsonString)) {
                    loadedFromLegacyKey = true;
                    jsonString = sessionCache.getString(sessionCache.substituteUserEmail(DebugConfig.LOGIN_PREFS, user), DebugConfig.KEY_RESOURCES_JSON);
                    sessionCache.clearUserData(user);
                }

                try {
                    if (!AppUtils.isBlank(jsonString)) {
                        // Assigns the shared resources field from the background thread, not just
                        // a local value.
                        resources = ResourcesParser.parse(jsonString);

                        // A stored response with errors yields null, which onFinished passes to
                        // callback as a null result.
                        if (resources.hasErrors()) {
                            return null;
                        }

                        // Permissions come from the app-wide key, not from the stored resources
                        // JSON.
                        LoginPermissions perm = getPermissions();

                        resources.setLoginPermissions(perm);

                        if (loadedFromLegacyKey) {
                            persistResources(user, new JSONObject(jsonString), resources);
                        }

                        // copy each client's gender onto the matching clients of the menu items' link descriptors
                        if (resources.getMenuItems() != null && !resources.getMenuItems().isEmpty() && resources.getClients() != null && !resources.getClients().isEmpty()) {
                            for (MenuItem menuItem : resources.getMenuItems()) {
                                if (menuItem.getLinkDescriptors() != null) {
                                    for (LinkDescriptor descriptor : menuItem.getLinkDescriptors()) {

                                        if (descriptor != null && descriptor.getClient() != null) {
                                            for (Client c : resources.getClients()) {
                                                // Matching is by id with equals, so a client with id
                                                // 7 passes its gender to every descriptor client
                                                // with id 7. A client with a null id throws
                                                // NullPointerException, which the catch below
                                                // returns as the result.
                                                if (c.getId().equals(descriptor.getClient().getId())) {
                                                    descriptor.getClient().setGender(c.getGender());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        return resources;
                    }
                } catch (JSONException | NullPointerException e) {
                    // The exception is returned rather than thrown so onFinished can pass it to
                    // errorCallback.
                    return e;
                }
                return null;
            }

            // A null result means no stored data or a stored error response, and it still goes to
            // callback, so callers must accept a null LoginResponse. An Exception goes to
            // errorCallback.
            @Override
            public void onFinished(Object result) {
                if (result != null) {
                    if (result instanceof LoginResponse) {
                        callback.onResponse((LoginResponse) result);
                    } else if (result instanceof Exception) {
                        errorCallback.onError((Exception) result);
                    }
                } else {
                    callback.onResponse(null);
                }
            }
        };

        currentTask = new TaskExecutor().execute(task);
    }
}
