/*
 * Posts a page request for the user's sent messages and hands back either the parsed feed entries
 * or an error through a ResultCallback. loadMessages builds the JSON body and queues an
 * authenticated request under PATH, then converts the answer in Volley's response callback.
 * dispose cancels every request queued under the same tag.
 */
package app.news.posted;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.ApiResponse;
import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.feed.FeedEntry;
import callbacks.ResultCallback;
import errors.ApiException;
import models.DataResponse;
import requests.DataRequest;

/**
 * The messages the signed-in user sent, page by page:
 * {"token", "tipo", "data"} → {"status", "mensagens": [feed entries]}.
 */
public class SentMessagesPresenter {

    /**
     * Used both as the URL path and as the queue tag, which is what ties dispose to loadMessages.
     */
    static final String PATH = "/api/comunicacao/mensagens-enviadas/v1";

    private final Context context;

    public SentMessagesPresenter(Context context) {
        // Only the application context is kept, so a presenter that outlives a screen does not
        // hold on to that screen.
        this.context = context.getApplicationContext();
    }

    public void loadMessages(DataRequest request, final ResultCallback<DataResponse> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", request.getToken());
            body.put("tipo", request.getType());
            body.put("data", request.getDate());
        } catch (JSONException e) {
            callback.onError(e);
            return;
        }
        AuthenticatedJsonRequest jsonRequest = new AuthenticatedJsonRequest(Request.Method.POST,
                "https://school.example" + PATH, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing status becomes null before isErrorStatus judges it.
                        String status = response.optString("status", null);
                        if (ApiResponse.isErrorStatus(status)) {
                            // The server's "mensagem" text, or an empty string when it is absent,
                            // goes into the ApiException along with a generic error string
                            // resource.
                            callback.onError(new ApiException(status, response.optString("mensagem", ""),
                                    R.string.commom_error));
                            return;
                        }
                        JSONArray array = response.optJSONArray("mensagens");
                        // A missing "mensagens" array yields an empty list instead of an error.
                        // The TypeToken subclass keeps the element type that Gson needs despite
                        // erasure.
                        List<FeedEntry> entries = array == null ? new ArrayList<FeedEntry>()
                                : new Gson().<List<FeedEntry>>fromJson(array.toString(),
                                new TypeToken<List<FeedEntry>>() { }.getType());
                        callback.onSuccess(new DataResponse(entries));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport and HTTP failures are passed on as the VolleyError itself.
                        callback.onError(error);
                    }
                });
        RequestManager.getInstance(context).addRequest(jsonRequest, PATH);
    }

    /** Cancels the pending page request. */
    public void dispose() {
        RequestManager.getInstance(context).cancelAll(PATH);
    }
}
