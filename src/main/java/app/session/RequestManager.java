/*
 * Rebuilds Volley JSON requests so each one goes to the right host, with the right scheme and
 * token, before it is queued. addRequestWithTimeout takes an incoming AuthenticatedJsonRequest and
 * reads its token. It then picks a base URL and base API from the selected user in SessionCache,
 * and buildUrl joins scheme, host and the request's path into a fresh request. One RequestQueue,
 * created once per process through getInstance, holds every queued request, and cancelAll removes
 * them by tag.
 */
package app.session;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.media.AppUtils;
import parsers.UserParser;
import app.search.AuthenticatedJsonRequest;
import config.DebugConfig;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RequestManager {
    private static RequestManager instance;
    private SessionCache sessionCache;
    private RequestQueue requestQueue;
    /**
     * Default timeout for addRequest: 30 seconds, which is 30000 ms.
     */
    private int timeoutMillis;
    /**
     * Base API used for pre-login paths when the selected user has none; it is read from a string
     * resource.
     */
    private final String preLoginBaseApi;
    private final String defaultTag;

    public RequestManager(Context context) {
        // Tag given to requests queued with an empty tag, so that cancelAll with this value
        // cancels them.
        this.defaultTag = "REQUEST_DEFAULT_TAG";
        this.sessionCache = SessionCache.getInstance(context);
        this.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        this.timeoutMillis = (int)TimeUnit.SECONDS.toMillis(30L);
        this.preLoginBaseApi = context.getResources().getString(R.string.base_api_pre_login);
    }

    private String resolveBaseUrl(String baseUrl) {
        return AppUtils.isBlank(baseUrl) ? "https://school-portal.example" : this.stripScheme(baseUrl);
    }

    private String stripScheme(String baseUrl) {
        baseUrl = baseUrl.replace("http://", "");
        baseUrl = baseUrl.replace("https://", "");
        return baseUrl;
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Access and estou-chegando paths always go to the pre-login base API. Other paths go to the
     * selected base URL, or to the base-URL setting (else the default host) when that is blank.
     */
    private String buildUrl(String url, String selectedBaseUrl, String preLoginBaseApi, String userScheme) {
        String path = this.extractPath(url);
        String baseUrl = selectedBaseUrl;
        if (!this.isAccessPath(path) && !this.isEstouChegandoPath(path)) {
            if (AppUtils.isBlank(selectedBaseUrl)) {
                baseUrl = this.sessionCache.getBaseUrl();
            }
        } else {
            // Here preLoginBaseApi is whatever addRequestWithTimeout passed in: the user's base
            // API when that is set, otherwise the resource value.
            baseUrl = preLoginBaseApi;
        }

        String scheme = this.resolveScheme(baseUrl, userScheme);
        // The format joins scheme, "://", the scheme-free host and the path; for example, scheme
        // http, host a.b and path /x give http, ://, a.b and /x in that order.
        return String.format(Locale.getDefault(), "%s://%s%s", scheme, this.stripScheme(baseUrl), path);
    }

    private String resolveScheme(String url, String userScheme) {
        if (AppUtils.isNotBlank(userScheme)) {
            return userScheme;
        } else {
            String setting = this.sessionCache.getString(DebugConfig.BASE_URL_PREFS, DebugConfig.BASE_URL_KEY);
            return setting != null && setting.startsWith("http://") ? "http" : "https";
        }
    }

    private <T> String extractToken(Request<T> request) {
        if (request instanceof AuthenticatedJsonRequest) {
            AuthenticatedJsonRequest authRequest = (AuthenticatedJsonRequest)request;
            String authorization = authRequest.getAuthorization();
            JSONObject requestBody = authRequest.getRequestBody();

            try {
                // Prefers the Authorization value and reads the body's token field only when that
                // is blank. Any exception while reading gives null, as does a request of another
                // type.
                return AppUtils.isBlank(authorization) ? UserParser.getStringField(requestBody, "token") : authorization;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    private String extractPath(String url) {
        if (AppUtils.isBlank(url)) {
            return "";
        } else {
            url = url.replace("//", "");
            int indexOfSlash = url.indexOf("/");
            return indexOfSlash > 0 ? url.substring(indexOfSlash, url.length()) : "";
        }
    }

    private boolean isEstouChegandoPath(String path) {
        return path.equalsIgnoreCase("/api/v1/estou-chegando/recuperar-portarias") || path.equalsIgnoreCase("/api/v1/estou-chegando/iniciar") || path.equalsIgnoreCase("/api/v1/estou-chegando/recuperar-filas") || path.equalsIgnoreCase("/api/v1/estou-chegando/enviar-notificacao") || path.equalsIgnoreCase("/api/v1/estou-chegando/atualizar-posicao");
    }

    private boolean isAccessPath(String path) {
        return path.equalsIgnoreCase("/api/acesso/listarContextos/v1") || path.equalsIgnoreCase("/api/acesso/login/v1") || path.equalsIgnoreCase("/api/acesso/recuperacaoSenha/v1") || path.equalsIgnoreCase("/api/acesso/loginTelefone/v1") || path.equalsIgnoreCase("/api/acesso/enviarCodigoTelefone/v1");
    }

    private String getUserScheme(User user) {
        return user != null ? user.getBaseScheme() : null;
    }

    private String selectBaseUrl(AuthenticatedJsonRequest request, User user) {
        // Push-token, new-password and resource-list requests keep their own domain. All others
        // use the selected user's base URL, and when that is blank buildUrl takes the stored
        // setting instead.
        return !request.getUrl().contains("/api/comunicacao/token-push/v1") && !request.getUrl().contains("/api/AcessoMovel/SolicitarNovaSenha") && !request.getUrl().contains("/api/recurso/recuperar-todos-recursos") ? (user != null ? user.getBaseUrl() : null) : request.getDomain();
    }

    public <T> void addRequest(Request<T> request, String tag) {
        this.addRequestWithTimeout(request, tag, this.timeoutMillis);
    }

    public <T> void addRequestWithTimeout(Request<T> request, String tag, int timeoutMillis) {
        if (request instanceof AuthenticatedJsonRequest) {
            // Only AuthenticatedJsonRequest instances are handled here; any other request is not
            // queued.
            String authToken = this.extractToken(request);
            User user = this.sessionCache.getSelectedUser();
            String baseApi = preLoginBaseApi;
            if (user != null && AppUtils.isNotBlank(user.getBaseApi())) {
                baseApi = user.getBaseApi();
            }

            String baseUrl = this.selectBaseUrl((AuthenticatedJsonRequest)request, user);
            String scheme = this.getUserScheme(user);
            AuthenticatedJsonRequest listener = (AuthenticatedJsonRequest)request;
            // A new request replaces the caller's. It copies method, body, listener and error
            // listener, but takes the rebuilt URL, the scheme-free base URL as domain and the
            // extracted token.
            Request<JSONObject> newRequest = new AuthenticatedJsonRequest(request.getMethod(), this.buildUrl(request.getUrl(), baseUrl, baseApi, scheme), this.resolveBaseUrl(baseUrl), authToken, listener.getRequestBody(), listener.getListener(), request.getErrorListener());
            if (TextUtils.isEmpty(tag)) {
                newRequest.setTag(this.defaultTag);
            } else {
                newRequest.setTag(tag);
            }

            Log.d("VOLLEY", newRequest.getUrl());
            // Zero retries and a backoff multiplier of 1, so each request gets a single attempt
            // lasting timeoutMillis.
            newRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMillis, 0, 1.0F));
            // Login, new-password and the two external-registration endpoints are queued whatever
            // their method or token.
            if (!newRequest.getUrl().contains("/api/acesso/login/v1") && !newRequest.getUrl().contains("/api/AcessoMovel/SolicitarNovaSenha") && !newRequest.getUrl().contains("/api/usuario/BuscarParametroCadastroExterno") && !newRequest.getUrl().contains("/api/usuario/CadastrarUsuarioExterno")) {
                // Outside the public endpoints, only GET requests go out without a token.
                if (newRequest.getMethod() == 0) {
                    this.requestQueue.add(newRequest);
                } else if (!TextUtils.isEmpty(authToken)) {
                    this.requestQueue.add(newRequest);
                }
            } else {
                this.requestQueue.add(newRequest);
            }
        }

    }

    public <T> void addRequestWithListener(Request<T> request, String tag, Request.Priority priority) {
        if (request instanceof AuthenticatedJsonRequest) {
            AuthenticatedJsonRequest requestWrapper = (AuthenticatedJsonRequest)request;
            requestWrapper.setPriority(priority);
        }

        // Priority is set on the incoming request, which then goes through addRequest with the
        // default 30-second timeout.
        this.addRequest(request, tag);
    }

    public void cancelAll(Object tag) {
        this.requestQueue.cancelAll(tag);
    }
}
