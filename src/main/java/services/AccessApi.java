/*
 * Retrofit interface for the access endpoints. Each method returns a Call that the caller
 * enqueues, and every answer parses into AccessResponse. All calls send a map as the JSON body
 * except userInfo, which is a GET that carries the token as a header.
 */
package services;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The server's access calls (sign-in, contexts, password recovery, SMS sign-in, first-login
 * password change). They go to the pre-login host: BaseUrlInterceptor sends these paths there,
 * and with HEADER_CAN_CHANGE_URL set it takes the host from the body's customBaseURL.
 */
public interface AccessApi {

    String CAN_CHANGE_URL = "HEADER_CAN_CHANGE_URL: 1";

    @POST("/api/acesso/listarContextos/v1")
    @retrofit2.http.Headers(CAN_CHANGE_URL)
    Call<AccessResponse> listContexts(@Body Map<String, Object> body);

    @POST("/api/acesso/login/v1")
    @retrofit2.http.Headers(CAN_CHANGE_URL)
    Call<AccessResponse> login(@Body Map<String, Object> body);

    @POST("/api/acesso/recuperacaoSenha/v1")
    @retrofit2.http.Headers(CAN_CHANGE_URL)
    Call<AccessResponse> recoveryContexts(@Body Map<String, Object> body);

    @POST("/api/acesso/enviarCodigoTelefone/v1")
    Call<AccessResponse> sendPhoneCode(@Body Map<String, Object> body);

    @POST("/api/acesso/loginTelefone/v1")
    Call<AccessResponse> loginWithPhone(@Body Map<String, Object> body);

    /**
     * This path puts the version before the area, unlike the other paths, so it has to be kept
     * exactly as written.
     */
    @POST("/api/v1/acesso/login/senha")
    @retrofit2.http.Headers(CAN_CHANGE_URL)
    Call<AccessResponse> changeFirstPassword(@Body Map<String, Object> body);

    /**
     * The token travels in a request header named token, because this GET has no body.
     */
    @GET("/api/v1/Acesso/ObterInfoUsuarioSimples")
    Call<AccessResponse> userInfo(@Header("token") String token);
}
