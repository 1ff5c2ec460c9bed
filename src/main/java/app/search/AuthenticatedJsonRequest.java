package app.search;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import q7.a_2;
import q7.n_2;
import q7.p_2;

import r7.k_2;

/**
 * JSON request that adds client-domain, authorization and fixed app-identification headers.
 */
public class AuthenticatedJsonRequest extends k_2 {

    private final String domain;
    private final String authorization;
    private p_2.b_2<JSONObject> listener;
    private n_2.c_2 priority = n_2.c_2.NORMAL;
    private JSONObject body;

    public AuthenticatedJsonRequest(
            int method,
            String url,
            String authorization,
            JSONObject jsonRequest,
            p_2.b_2<JSONObject> listener,
            p_2.a_2 errorListener) {

        this(method, url, null, authorization, jsonRequest, listener, errorListener);
    }

    public AuthenticatedJsonRequest(
            int method,
            String url,
            JSONObject jsonRequest,
            p_2.b_2<JSONObject> listener,
            p_2.a_2 errorListener) {

        // No domain or authorization, so only the fixed headers are sent.
        this(method, url, null, null, jsonRequest, listener, errorListener);
    }

    public AuthenticatedJsonRequest(
            int method,
            String url,
            String domain,
            String authorization,
            JSONObject jsonRequest,
            p_2.b_2<JSONObject> listener,
            p_2.a_2 errorListener) {

        super(method, url, jsonRequest, listener, errorListener);
        body = jsonRequest;
        this.listener = listener;
        this.authorization = authorization;
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public p_2.b_2<JSONObject> getListener() {
        return listener;
    }

    public JSONObject getBody() {
        return body;
    }

    public String getAuthorization() {
        return authorization;
    }

    @Override
    public Map<String, String> o() throws a_2 {

        // A new header map is built on each call. Domain and authorization are added only when
        // non-empty.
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
        // Locale.toString uses an underscore form such as "pt_BR".
        params.put("Accept-Languages", Locale.getDefault().toString());

        return params;
    }

    /**
     * Stays NORMAL until setPriority is called.
     */
    @Override
    public n_2.c_2 w() {
        return priority;
    }

    public void setPriority(n_2.c_2 customPriority) {
        priority = customPriority;
    }
}
