/*
 * Background job that posts the signed-in user's session token together with the device push
 * token, and on a successful answer stores the push token in SessionCache. Work runs on
 * JobIntentService's worker thread. The job ends quietly when there is no user, no session token
 * or no push token. A failed request is only logged, so the next enqueue tries again.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.AppUtils;
import app.search.AuthenticatedJsonRequest;
import app.session.RequestManager;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;

/**
 * Registers the device's push token for the signed-in user on the school's server
 * (/api/comunicacao/token-push/v1). Queued at start and after each sign-in; a token the server
 * accepted is kept in the session so the splash only queues it again when it changes.
 */
public class PeriodicalGCMRegisterService extends JobIntentService {

    private static final String TAG = "PeriodicalGCMRegister";
    /**
     * JobIntentService needs one fixed job id per service class; every entry point below queues
     * work under this id.
     */
    private static final int JOB_ID = 1001;
    /**
     * Serves both as the request path and as the RequestManager tag, which is how cancelAll finds
     * earlier registrations.
     */
    private static final String TOKEN_PUSH_PATH = "/api/comunicacao/token-push/v1";

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, PeriodicalGCMRegisterService.class, JOB_ID, work);
    }

    /**
     * Same as enqueueWork; this and enqueueRegister only queue the job and do nothing else.
     */
    public static void register(Context context, Intent work) {
        enqueueWork(context, work);
    }

    public static void enqueueRegister(Context context, Intent work) {
        enqueueWork(context, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        final SessionCache session = SessionCache.getInstance(this);
        User user = session.getSelectedUser();
        // No signed-in user, or a blank session token, ends the job before any request is built.
        if (user == null || AppUtils.isBlank(user.getToken())) {
            return;
        }

        final String pushToken = AppUtils.getPushToken(this);
        if (AppUtils.isBlank(pushToken)) {
            return;
        }

        // JSONObject.put throws only for a null name or a non-finite number; the keys here are
        // fixed strings, so the catch just logs and stops.
        JSONObject body = new JSONObject();
        try {
            body.put("token", user.getToken());
            body.put("tokenPush", pushToken);
        } catch (JSONException e) {
            Log.e(TAG, "body", e);
            return;
        }

        AuthenticatedJsonRequest request = new AuthenticatedJsonRequest(Request.Method.POST,
                "https://school-portal.example" + TOKEN_PUSH_PATH, user.getBaseUrl(), user.getToken(), body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The accepted token is what needsTokenRegistration compares against.
                        session.saveSessionToken(pushToken);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w(TAG, "push token not registered: " + error);
                    }
                });
        // Drops any registration still queued under the same tag, so only the newest request, with
        // the current push token, can reach saveSessionToken.
        RequestManager.getInstance(this).cancelAll(TOKEN_PUSH_PATH);
        RequestManager.getInstance(this).addRequest(request, TOKEN_PUSH_PATH);
    }
}
