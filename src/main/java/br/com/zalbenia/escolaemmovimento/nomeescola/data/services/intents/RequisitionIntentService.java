/*
 * A plain Service whose onStartCommand returns at once while SupportApi.post runs. Each start
 * ends, on success, on error or when there is no login, by broadcasting and calling stopSelf with
 * its own start id. On success the parsed "solicitacoes" list is saved through
 * RequisitionDataManager before the broadcast, so listeners that read the store see the new data.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;

import org.json.JSONObject;

import app.media.AppUtils;
import app.requisition.provider.RequisitionDataManager;
import app.requisition.provider.SupportApi;
import app.session.SessionCache;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.User;
import callbacks.ErrorCallback;

/**
 * Syncs the signed-in user's support requests: fetches the list from the server into the local
 * store, then broadcasts "RequisitionIntentService.BROADCAST_ACTION" (also when the fetch failed,
 * so the list stops its spinner).
 */
public class RequisitionIntentService extends Service {

    public static final String BROADCAST_ACTION = "RequisitionIntentService.BROADCAST_ACTION";
    private static final String TAG = "RequisitionIntentService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final User user = SessionCache.getInstance(this).getSelectedUser();
        // A missing login still broadcasts, so the list is not left waiting.
        if (user == null || AppUtils.isBlank(user.getToken())) {
            finish(startId);
            return START_NOT_STICKY;
        }
        SupportApi.post(this, SupportApi.LIST, SupportApi.body(user.getToken()), TAG,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        new RequisitionDataManager(user).saveAll(SupportApi.parseRequests(response, "solicitacoes"));
                        // Called only after saveAll returns, so the broadcast never comes before
                        // the write.
                        finish(startId);
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError(Exception error) {
                        Log.w(TAG, "requests not synced: " + error);
                        finish(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    private void finish(int startId) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_ACTION));
        // stopSelf(startId) stops the service only if this is the latest start, so while a later
        // start is still pending the service keeps running.
        stopSelf(startId);
    }
}
