/*
 * Fetches the classes a sender can write to and the students of one class, and turns each entry
 * into a Receiver tagged with its kind. Both fetches post a body with the token (plus the class id
 * for students) through send. send checks the status, reads one named array and builds the
 * receivers by hand. Requests are tagged by path so that onDestroy can cancel them.
 */
package app.data.remote;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.ApiResponse;
import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.postMessage.Receiver;
import callbacks.ErrorCallback;
import errors.ApiException;

/**
 * Who the signed-in sender can write to: their classes, and the students of one class.
 */
public class ReceiverRepository {

    /**
     * These paths are also the request tags that onDestroy cancels by.
     */
    static final String CLASSES_PATH = "/api/comunicacao/recuperar-turmas/v1";
    static final String STUDENTS_PATH = "/api/comunicacao/recuperar-alunos-turma/v1";

    private final Context context;

    public ReceiverRepository(Context context) {
        this.context = context;
    }

    /** {"status", "turmas": [{"id", "nome"}]} */
    public void fetchClasses(User user, Response.Listener<List<Receiver>> listener, ErrorCallback errorCallback) {
        JSONObject body = new JSONObject();
        // A put failure is reported to errorCallback and nothing is sent.
        try {
            body.put("token", user.getToken());
        } catch (JSONException e) {
            errorCallback.onError(e);
            return;
        }
        // Every entry is tagged Receiver.TYPE_CLASS, so classes and students can be told apart
        // once they share a list.
        send(CLASSES_PATH, body, "turmas", Receiver.TYPE_CLASS, listener, errorCallback);
    }

    /** {"status", "alunos": [{"id", "nome"}]} */
    public void fetchStudents(User user, int classId, Response.Listener<List<Receiver>> listener, ErrorCallback errorCallback) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", user.getToken());
            body.put("idTurma", classId);
        } catch (JSONException e) {
            errorCallback.onError(e);
            return;
        }
        send(STUDENTS_PATH, body, "alunos", Receiver.TYPE_STUDENT, listener, errorCallback);
    }

    public void onDestroy() {
        RequestManager.getInstance(context).cancelAll(CLASSES_PATH);
        RequestManager.getInstance(context).cancelAll(STUDENTS_PATH);
    }

    /**
     * Builds each Receiver from "id" and "nome" plus the given type, with no Gson involved.
     */
    private void send(String path, JSONObject body, final String listKey, final String type,
                      final Response.Listener<List<Receiver>> listener, final ErrorCallback errorCallback) {
        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST,
                "https://school.example" + path, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String status = response.optString("status", null);
                        // An error status ends here with an ApiException carrying the status and
                        // the "mensagem" (empty when absent), and the listener is not called.
                        if (ApiResponse.isErrorStatus(status)) {
                            errorCallback.onError(new ApiException(status, response.optString("mensagem", ""),
                                    R.string.commom_error));
                            return;
                        }
                        List<Receiver> receivers = new ArrayList<>();
                        // A missing or non-array key gives an empty list.
                        JSONArray array = response.optJSONArray(listKey);
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                // Entries that are not objects are skipped instead of failing the
                                // whole answer.
                                JSONObject item = array.optJSONObject(i);
                                if (item != null) {
                                    // A missing id gives 0 and a missing name gives "", so such an
                                    // entry still appears; {"nome": "5A"} gives Receiver(0, "5A",
                                    // type).
                                    receivers.add(new Receiver(item.optInt("id"), item.optString("nome", ""), type));
                                }
                            }
                        }
                        listener.onResponse(receivers);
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
