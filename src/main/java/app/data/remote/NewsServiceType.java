package app.data.remote;

import api.ApiResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;
import io.reactivex.Single;
import models.DataResponse;
import retrofit2.http.Body;
import retrofit2.http.POST;
import requests.DataRequest;

/**
 * The school server's news calls (Retrofit).
 */
public interface NewsServiceType {

    /** Sends a news item to its receivers. */
    @POST("/api/comunicacao/publicar-mensagem/v1")
    Single<ApiResponse> post(@Body NewsToPostRequest request);

    /** The news the user sent. */
    @POST("/api/comunicacao/mensagens-enviadas/v1")
    Single<DataResponse> fetchList(@Body DataRequest request);
}
