/*
 * Volley JSON request that adds fixed client identification headers, plus optional domain and
 * authorization headers, and lets the caller set the queue priority. The shorter constructors pass
 * null for the domain, and the five-argument form also passes null for authorization; getHeaders
 * then omits those headers. The body and success listener are kept again so callers can read them
 * back.
 */
package app.search;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import com.android.volley.toolbox.JsonObjectRequest;

public class AuthenticatedJsonRequest extends JsonObjectRequest {

    private final String domain;
    private final String authorization;
    private Response.Listener<JSONObject> listener;
    private Request.Priority priority = Request.Priority.NORMAL;
    private JSONObject body;

    public AuthenticatedJsonRequest(
            int method,
            String url,
            String authorization,
            JSONObject jsonRequest,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {

        this(method, url, null, authorization, jsonRequest, listener, errorListener);
    }

    public AuthenticatedJsonRequest(
            int method,
            String url,
            JSONObject jsonRequest,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {

        this(method, url, null, null, jsonRequest, listener, errorListener);
    }

    public AuthenticatedJsonRequest(
            int method,
            String url,
            String domain,
            String authorization,
            JSONObject jsonRequest,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {

        super(method, url, jsonRequest, listener, errorListener);
        // The body still goes to JsonObjectRequest as usual; this copy only serves getRequestBody.
        body = jsonRequest;
        this.listener = listener;
        this.authorization = authorization;
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public Response.Listener<JSONObject> getListener() {
        return listener;
    }

    public JSONObject getRequestBody() {
        return body;
    }

    public String getAuthorization() {
        return authorization;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // A new map is built on every call, so the language header follows the default locale at
        // the moment Volley asks.
        HashMap<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(domain)) {
            String domainValue = domain;
            domainValue = domainValue.toLowerCase();
            domainValue = domainValue.replaceAll("http://", "");
            domainValue = domainValue.replaceAll("https://", "");

            params.put("X-Dominio-Cliente", domainValue);
        }

        if (!TextUtils.isEmpty(authorization)) {
            params.put("X-Authorization", authorization);
        }

        params.put("Sender", "APP_ANDROID");
        params.put("SenderVersion", "10.0.11");
        params.put("AppId", "com.example.schoolapp");
        // Uses the Locale toString form, e.g. en_US.
        params.put("Accept-Languages", Locale.getDefault().toString());

        return params;
    }

    @Override
    public Request.Priority getPriority() {
        // NORMAL unless setPriority is called before the request queue reads it.
        return priority;
    }

    public void setPriority(Request.Priority customPriority) {
        priority = customPriority;
    }
}
