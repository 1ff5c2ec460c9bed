/*
 * Forwards location-update broadcasts to GpsTrackerIntentService. Intents with any other action
 * are dropped, and the extras of accepted ones are copied onto a new service intent.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker.GpsTrackerIntentService;

/**
 * Target of the location updates' PendingIntent: hands each batch of locations to
 * GpsTrackerIntentService, started in the foreground (which the service confirms by calling
 * startForeground when it handles a location).
 */
public class UpdateLocationBroadcastReceiver extends BroadcastReceiver {

    /**
     * onReceive acts only on intents whose action equals this string; a null intent or any other
     * action returns at once.
     */
    public static final String ACTION_PROCESS_UPDATE =
            "br.com.zalbenia.escolaemmovimento.nomeescola.data.services.broadcastReceivers.action.PROCESS_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PROCESS_UPDATE.equals(intent.getAction())) {
            return;
        }
        Intent serviceIntent = new Intent(context, GpsTrackerIntentService.class);
        // The extras carry the location batch; when there are none the service is still started,
        // with an intent that has no extras.
        if (intent.getExtras() != null) {
            serviceIntent.putExtras(intent.getExtras());
        }
        // ContextCompat uses startForegroundService on Android 8 and later and plain startService
        // below, so the receiver can start the service while the app is in the background.
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}
