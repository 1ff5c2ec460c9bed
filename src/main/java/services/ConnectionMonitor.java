/*
 * Contract for posting news and paging through sent news. Both operations report through a
 * ResultCallback instead of returning a value, and the page is chosen by the DataRequest's type
 * and date.
 */
package services;

import api.ApiResponse;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.postMessage.NewsToPostRequest;
import callbacks.ResultCallback;
import models.DataResponse;
import requests.DataRequest;

/**
 * Posting news and listing the news the user sent.
 */
public interface ConnectionMonitor {

    /** Whether the last post got an answer from the server. */
    Boolean getNewsPostedFlag();

    void postNews(NewsToPostRequest request, ResultCallback<ApiResponse> listener);

    void fetchNewsList(DataRequest request, ResultCallback<DataResponse> listener);
}
