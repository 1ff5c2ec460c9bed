/*
 * Adds app identification headers to each outgoing OkHttp request, and for most paths also the
 * client domain and the user token, then proceeds with per-request timeouts. The token and base
 * URL are read from the shared SessionCache on every call, so a change of selected user applies to
 * the next request. Timeouts come from internal marker headers that callers may set. Those headers
 * are stripped before sending, and TimeoutDefaults is used when they are absent.
 */
package app.network.interceptors;

import android.text.TextUtils;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.media.AppUtils;
import app.session.SessionCache;
import app.session.TimeoutDefaults;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {

  private SessionCache mSession;

  public AuthHeaderInterceptor(SessionCache session) {
    mSession = session;
  }

  /**
   * Returns the marker header parsed as an integer, or the given default when it is absent or
   * blank; a non-numeric value makes Integer.parseInt throw NumberFormatException out of
   * intercept.
   */
  private Integer getTimeoutHeader(Chain chain, String header, Integer timeout) {
    Integer response = timeout;
    String header_value = chain.request().header(header);
    if (AppUtils.isNotBlank(header_value)) {
      response = Integer.parseInt(header_value);
    }
    return response;
  }

  // Decides whether the client domain and token headers are added
  private boolean dontSendAuthHeaders(String urlPath) {
    // True for every path except these two exact, case-insensitive matches, so
    // messaging-interaction and push-token calls go out without the domain and token headers.
    boolean response = !urlPath.equalsIgnoreCase("/api/comunicacao/interacao-mensagem/v1") &&
            !urlPath.equalsIgnoreCase("/api/comunicacao/token-push/v1");
    return response;
  }

  @Override public Response intercept(Interceptor.Chain chain) throws IOException {
    Response response;
    String token = "";

    // A null session or no selected user leaves the token empty, which skips the token headers
    // below.
    User loggedUser = mSession != null ? mSession.getSelectedUser() : null;
    if (loggedUser != null) {
      token = loggedUser.getToken();
    }

    String urlPath = chain.request().url().encodedPath();

    Integer connectTimeout =
        getTimeoutHeader(chain, "HEADER_CONNECT_TIMEOUT", TimeoutDefaults.CONNECT);
    Integer readTimeout =
        getTimeoutHeader(chain, "HEADER_READ_TIMEOUT", TimeoutDefaults.READ);
    Integer writeTimeout =
        getTimeoutHeader(chain, "HEADER_WRITE_TIMEOUT", TimeoutDefaults.WRITE);

    // Customize headers
    Request.Builder builder = chain.request()
        .newBuilder()
        .addHeader("Sender", "APP_ANDROID")
        .addHeader("SenderVersion", "10.0.11")
        .addHeader("AppId", "br.com.zalbenia.escolaemmovimento.beityaacov")
        .addHeader("Accept-Languages", Locale.getDefault().toString())
        .removeHeader("HEADER_CONNECT_TIMEOUT")
        .removeHeader("HEADER_READ_TIMEOUT")
        .removeHeader("HEADER_WRITE_TIMEOUT");

    String selectedBaseUrl = mSession != null ? mSession.getSelectedBaseUrl() : null;
    if (!TextUtils.isEmpty(selectedBaseUrl) && dontSendAuthHeaders(urlPath)) {
      // Lowercasing first lets the literal prefix removal also match an uppercase scheme, leaving
      // only host and any path.
      selectedBaseUrl =
          selectedBaseUrl.toLowerCase().replaceAll("http://", "").replaceAll("https://", "");

      builder.addHeader("X-Dominio-Cliente", selectedBaseUrl);
    }

    if (!TextUtils.isEmpty(token) && dontSendAuthHeaders(urlPath)) {
      builder.addHeader("X-Authorization", token);
      builder.addHeader("token", token);
    }

    Request request = builder.build();

    // The timeouts are in seconds and apply only to this chain call and the calls that follow it.
    response = chain.withConnectTimeout(connectTimeout, TimeUnit.SECONDS)
        .withWriteTimeout(writeTimeout, TimeUnit.SECONDS)
        .withReadTimeout(readTimeout, TimeUnit.SECONDS)
        .proceed(request);

    return response;
  }
}
