/*
 * Wraps the support-request endpoints. It builds token-carrying JSON bodies, posts them through
 * the shared request queue under a tag, and turns replies into typed lists with Gson. post
 * separates failures the server reports through the reply's status from transport failures, so the
 * caller's listener only sees replies the server marked fine. The parse methods never return null:
 * a missing array gives an empty list.
 */
package app.requisition.provider;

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
import app.request.SupportRequest;
import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import callbacks.ErrorCallback;
import comments.Comment;
import errors.ApiException;

/**
 * The server calls of support requests ("atendimento"). Every body carries the user's "token";
 * every reply carries "status" ("0" = fine) and, on error, "mensagem".
 */
public final class SupportApi {

    /**
     * Endpoint addresses; the presenter sends every call to them with POST and a JSON body.
     */
    public static final String LIST = "https://school.example/api/Atendimento/BuscarSolicitacoes";
    public static final String DETAILS = "https://school.example/api/Atendimento/BuscarSolicitacao";
    public static final String COMMENTS = "https://school.example/api/Atendimento/BuscarComentarios";
    public static final String SEND_COMMENT = "https://school.example/api/Atendimento/EnviarComentario";
    public static final String CHANGE_STATUS = "https://school.example/api/Atendimento/AlterarStatus";
    public static final String COMMON_ANSWERS = "https://school.example/api/Atendimento/BuscarRespostasPadroes";
    public static final String CREATE = "https://school.example/api/Atendimento/CriarSolicitacao";
    public static final String CHANNELS = "https://school.example/api/Atendimento/BuscarCanais";

    private SupportApi() {
    }

    /**
     * JSONObject.put throws only for a null name or a non-finite number, neither of which can
     * happen for this key, so the checked exception is rethrown unchecked. A null token leaves the
     * key out.
     */
    public static JSONObject body(String token) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    /**
     * Posts body to url; the reply reaches listener when its status is fine, else errorCallback
     * gets an ApiException with the server's message.
     */
    public static void post(Context context, String url, JSONObject body, String tag,
                            final Response.Listener<JSONObject> listener, final ErrorCallback errorCallback) {
        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing status becomes null, and ApiResponse.isErrorStatus decides on
                        // it; only a status it accepts reaches listener.
                        String status = response.optString("status", null);
                        if (ApiResponse.isErrorStatus(status)) {
                            errorCallback.onError(new ApiException(status, response.optString("mensagem", null),
                                    R.string.commom_error));
                        } else {
                            listener.onResponse(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, timeout and HTTP errors arrive here, so errorCallback receives
                        // both VolleyError and ApiException.
                        errorCallback.onError(error);
                    }
                });
        RequestManager.getInstance(context).addRequest(request, tag);
    }

    /**
     * key names the reply's array; a missing key, or a value that is not an array, gives an empty
     * list.
     */
    public static List<SupportRequest> parseRequests(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return new ArrayList<>();
        }
        List<SupportRequest> list = new Gson().fromJson(array.toString(), new TypeToken<List<SupportRequest>>() {
        }.getType());
        // Keeps the result non-null, so callers can iterate and insert without checks; the
        // presenter adds to the comments list it gets this way.
        return list != null ? list : new ArrayList<SupportRequest>();
    }

    /**
     * Works like parseRequests, always on the reply's "comentarios" array.
     */
    public static List<Comment> parseComments(JSONObject json) {
        JSONArray array = json.optJSONArray("comentarios");
        if (array == null) {
            return new ArrayList<>();
        }
        List<Comment> list = new Gson().fromJson(array.toString(), new TypeToken<List<Comment>>() {
        }.getType());
        return list != null ? list : new ArrayList<Comment>();
    }
}
