/*
 * Rewrites the scheme, host and port of each request to a chosen API base, keeping the original
 * path and query. The base is chosen in priority order. A custom-URL marker header comes first.
 * Next, when the user has no base URL, the path is on the bypass list, or the base-API marker is
 * set, the user's base API is used, or a customBaseURL field from the JSON body. A few bootstrap
 * paths then override the choice with a base stored in the session. The constructor default is the
 * last resort. The marker headers are removed before the request proceeds.
 */
package app.network.interceptors;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.AppUtils;
import app.session.SessionCache;

import parsers.UserParser;

import okio.Buffer;

public class BaseUrlInterceptor implements Interceptor {

  private SessionCache mSession;
  /**
   * Used only when neither the user's base API nor a body-supplied URL is available.
   */
  private final String defaultBaseUrl;
  private static String headerUseCustomUrl = "HEADER_USE_CUSTOM_URL";
  private static String headerUseBaseApi = "HEADER_USE_BASE_API";
  private static String headerCanChangeUrl = "HEADER_CAN_CHANGE_URL";

  public BaseUrlInterceptor(SessionCache session, String defaultBaseUrl) {
    this.mSession = session;
    this.defaultBaseUrl = defaultBaseUrl;
  }

  /**
   * Strict flag: only the value "1" (any case) counts as true; a blank or absent header is false.
   */
  private boolean getBooleanHeader(Chain chain, String header) {
    String header_value = chain.request().header(header);
    if (AppUtils.isBlank(header_value)) return false;
    return header_value.equalsIgnoreCase("1");
  }

  /**
   * Lenient flag: "true" in any case or "1" counts as true; anything else, including blank, is
   * false.
   */
  private Boolean getMixedBooleanHeader(Chain chain, String header) {
    Boolean response = false;

    String header_value = chain.request().header(header);
    response = AppUtils.isNotBlank(header_value) &&
        (Boolean.parseBoolean(header_value) || header_value.equalsIgnoreCase("1"));

    return response;
  }

  /**
   * Returns the given scheme, or https when it is blank; the host argument does not affect the
   * result.
   */
  private String computeIndex(String host, String scheme) {
    String index_scheme;
    if (AppUtils.isNotBlank(scheme)) {
      index_scheme = scheme;
      return index_scheme;
    }
    index_scheme = "https";

    return index_scheme;
  }

  /**
   * Writes the body into a buffer and parses it as JSON to read customBaseURL; a null body, a
   * write failure or non-JSON content all yield null.
   */
  private String getCustomBaseUrlBody(RequestBody body) {
    String fieldName = "customBaseURL";
    String response = null;

    try {
      Buffer buffer = new Buffer();
      if (body != null) {
        body.writeTo(buffer);
        JSONObject jsonBody = new JSONObject(buffer.readUtf8());
        response = UserParser.getString(jsonBody, fieldName);
      }
    } catch (IOException | JSONException e) {
    }

    return response;
  }

  /**
   * Paths that take the base-API route in intercept even when the user has a stored base URL. All
   * are exact case-insensitive matches except ObterInfoUsuarioSimples, which is a case-sensitive
   * substring match.
   */
  private boolean requestBypassesKeys(String urlPath) {
    return urlPath.equalsIgnoreCase("/api/acesso/listarContextos/v1") ||
        urlPath.equalsIgnoreCase("/api/acesso/login/v1") ||
        urlPath.equalsIgnoreCase("/api/acesso/recuperacaoSenha/v1") ||
        urlPath.equalsIgnoreCase("/api/acesso/loginTelefone/v1") ||
        urlPath.equalsIgnoreCase("/api/acesso/recuperarAcesso/v1") ||
        urlPath.equalsIgnoreCase("/api/acesso/enviarCodigoTelefone/v1") ||
        urlPath.equalsIgnoreCase("/api/v1/estou-chegando/recuperar-portarias") ||
        urlPath.equalsIgnoreCase("/api/v1/estou-chegando/iniciar") ||
        urlPath.equalsIgnoreCase("/api/v1/estou-chegando/recuperar-filas") ||
        urlPath.equalsIgnoreCase("/api/v1/estou-chegando/enviar-notificacao") ||
        urlPath.equalsIgnoreCase("/api/comunicacao/interacao-mensagem/v1") ||
        urlPath.equalsIgnoreCase("/api/comunicacao/token-push/v1") ||
        urlPath.equalsIgnoreCase("/api/v1/feed/pesquisa") ||
        urlPath.contains("/api/v1/Acesso/ObterInfoUsuarioSimples") ||
        urlPath.equalsIgnoreCase("/api/v1/acesso/login/senha");
  }

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {

    String scheme = null;
    String fullUrlPath = null;
    String customBaseUrl = null;

    String baseScheme = null;
    String baseUrlPath = null;

    Request request;
    Response response_custom;

    HttpUrl original_url = chain.request().url();
    String url_path = original_url.encodedPath();

    User loggedUser = mSession.getSelectedUser();
    String loggedUserBaseUrl = loggedUser != null ? loggedUser.getBaseUrl() : null;

    // Scheme and base API default to the selected user's values and are replaced only when a body
    // URL is found.
    scheme = loggedUser != null ? loggedUser.getBaseScheme() : null;
    fullUrlPath = loggedUser != null ? loggedUser.getBaseApi() : null;

    // USE CUSTOM URL PARAM
    if (getBooleanHeader(chain, headerUseCustomUrl)) {
      loggedUserBaseUrl = "https://school.example";
    } else if (AppUtils.isBlank(loggedUserBaseUrl) || (requestBypassesKeys(url_path) ||
        getMixedBooleanHeader(chain, headerUseBaseApi))) {
      // Reached when the user has no base URL, the path bypasses it, or HEADER_USE_BASE_API is
      // set; the body is read only when HEADER_CAN_CHANGE_URL also allows it.
      if (getMixedBooleanHeader(chain, headerCanChangeUrl)) {
        customBaseUrl = getCustomBaseUrlBody(chain.request().body());
      }
      // A body URL containing the http prefix selects http, and any other selects https; the body
      // URL then replaces the user's base API.
      if (AppUtils.isNotBlank(customBaseUrl)) {
        if (AppUtils.isNotBlank(customBaseUrl) && customBaseUrl.contains("http://")) {
          scheme = "http";
        } else scheme = "https";
        fullUrlPath = customBaseUrl;
      }
      loggedUserBaseUrl = AppUtils.isBlank(fullUrlPath) ? defaultBaseUrl : fullUrlPath;
    }

    // For these bootstrap paths, a base stored in the session under the app's key overrides every
    // earlier choice, when one exists.
    if (url_path.contains("/api/comum/configuracaoApp") ||
        url_path.contains("/api/v1/Acesso/ObterInfoUsuarioSimples") ||
        url_path.contains("/api/acesso/enviarCodigoTelefone/v1") ||
        url_path.contains("/api/acesso/loginTelefone/v1")) {
      String baseUrl = mSession.getString("br.com.zalbenia.escolaemmovimento.beityaacov", "baseUrl");
      if (baseUrl != null) loggedUserBaseUrl = baseUrl;
      if (baseUrl != null && baseUrl.contains("http://")) scheme = "http";
    }

    // Every branch above assigns loggedUserBaseUrl. Prefix removal here is case-sensitive: a base
    // with an http prefix and port 8080 becomes host:8080, and with a null scheme it is then
    // rebuilt as https on port 8080.
    fullUrlPath = loggedUserBaseUrl.replace("http://", "").replace("https://", "");
    // computa a URL final
    baseScheme = computeIndex(fullUrlPath, scheme);
    baseUrlPath = fullUrlPath;

    // refaz o request...
    HttpUrl baseHttpUrl = HttpUrl.get(baseScheme + "://" + baseUrlPath);
    // Only the scheme, host and port come from the computed base. A base without a port gets the
    // scheme's default port. Any path in the base is dropped because the original encoded path is
    // reapplied, and the original query is kept by newBuilder.
    HttpUrl newUrl = original_url.newBuilder()
        .scheme(baseScheme)
        .host(baseHttpUrl.host())
        .port(baseHttpUrl.port())
        .encodedPath(url_path)
        .build();
    // The marker headers are stripped so the server never receives them.
    request = chain.request()
        .newBuilder()
        .removeHeader(headerCanChangeUrl)
        .removeHeader(headerUseCustomUrl)
        .removeHeader(headerUseBaseApi)
        .url(newUrl)
        .build();

    response_custom = chain.proceed(request);

    return response_custom;
  }
}
