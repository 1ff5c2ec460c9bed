/*
 * Fetches document folders page by page, and the content blocks of single documents. Both public
 * fetches build a JSON body carrying the user's token and hand it to send. send posts it with
 * Volley through RequestManager, checks the status field and uses Gson to turn one named array
 * into a typed list. Each request is queued with its path as the tag, which is what onDestroy
 * cancels by.
 */
package app.data.remote;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import api.ApiResponse;
import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import callbacks.ErrorCallback;
import errors.ApiException;
import models.DocItem;
import models.Document;

/**
 * Document folders and document pages on the server. Calls are queued under their paths, which
 * onDestroy cancels.
 */
public class DocumentRepository {

    /**
     * These paths are also the request tags, so changing a path changes what onDestroy cancels.
     */
    static final String FOLDER_PATH = "/api/documento/recuperar-pasta/v1";
    static final String DOCUMENT_PATH = "/api/documento/recuperar-documento/v1";
    /** Entries per folder page. */
    public static final int PAGE_SIZE = 20;

    private final Context context;
    /**
     * A single Gson instance is reused for every answer of this repository.
     */
    private final Gson gson = new Gson();

    public DocumentRepository(Context context) {
        this.context = context;
    }

    /** One page (from 0) of the folder's entries: {"status", "documentos": [...]}. */
    public void fetchFolder(User user, int folderId, int page, final Response.Listener<List<Document>> listener,
                            final ErrorCallback errorCallback) {
        JSONObject body = new JSONObject();
        // JSONObject.put declares JSONException, so a failure is reported to errorCallback and
        // nothing is sent.
        try {
            body.put("token", user.getToken());
            body.put("idPasta", folderId);
            body.put("pagina", page);
            // The page size is always PAGE_SIZE. Counting from 0, page 2 covers entries 40 through
            // 59.
            body.put("tamanhoPagina", PAGE_SIZE);
        } catch (JSONException e) {
            errorCallback.onError(e);
            return;
        }
        // The TypeToken keeps the element type List<Document> at run time, so Gson builds Document
        // objects even though T is erased inside send.
        final Type type = new TypeToken<List<Document>>() { }.getType();
        send(FOLDER_PATH, body, "documentos", type, listener, errorCallback);
    }

    /** The blocks of one document page: {"status", "itens": [...]}. */
    public void fetchDocument(User user, int documentId, final Response.Listener<List<DocItem>> listener,
                              final ErrorCallback errorCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", user.getToken());
            body.put("idDocumento", documentId);
        } catch (JSONException e) {
            errorCallback.onError(e);
            return;
        }
        final Type type = new TypeToken<List<DocItem>>() { }.getType();
        send(DOCUMENT_PATH, body, "itens", type, listener, errorCallback);
    }

    /**
     * Cancels by path tag, so any folder or document request still pending is dropped and Volley
     * does not deliver its answer.
     */
    public void onDestroy() {
        RequestManager.getInstance(context).cancelAll(FOLDER_PATH);
        RequestManager.getInstance(context).cancelAll(DOCUMENT_PATH);
    }

    /**
     * The type must describe List<T> to match the listener; nothing checks this at run time.
     */
    private <T> void send(String path, JSONObject body, final String listKey, final Type type,
                          final Response.Listener<List<T>> listener, final ErrorCallback errorCallback) {
        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST,
                "https://school.example" + path, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String status = response.optString("status", null);
                        // An error status ends here with an ApiException carrying the status and
                        // the server's "mensagem" (empty when absent), and the listener is not
                        // called.
                        if (ApiResponse.isErrorStatus(status)) {
                            errorCallback.onError(new ApiException(status, response.optString("mensagem", ""),
                                    R.string.commom_error));
                            return;
                        }
                        JSONArray array = response.optJSONArray(listKey);
                        // A missing or non-array key gives an empty list rather than an error.
                        List<T> items = array == null ? new ArrayList<T>() : gson.<List<T>>fromJson(array.toString(), type);
                        listener.onResponse(items);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network, timeout and HTTP failures arrive here as a VolleyError.
                        errorCallback.onError(error);
                    }
                });
        // Tagged with its path so that onDestroy can cancel it.
        RequestManager.getInstance(context).addRequest(request, path);
    }
}
