/*
 * Retrofit interface that posts a multipart form with a text part "idUsuario" and a file part. The
 * part passed as photo carries its own form name.
 */
package upload;

import api.ApiResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The server's profile-photo call: the photo file and whose photo it is.
 */
public interface PhotoApi {

    @Multipart
    @POST("/api/usuario/foto/v1")
    Call<ApiResponse> uploadPhoto(@Part("idUsuario") RequestBody userId, @Part MultipartBody.Part photo);
}
