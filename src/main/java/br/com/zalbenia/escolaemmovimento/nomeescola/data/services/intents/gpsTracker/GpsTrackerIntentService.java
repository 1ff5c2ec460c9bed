/*
 * Handles location intents in the background: each fused location result is sent to the repository
 * for the selected user, and the repository's answer decides whether tracking goes on. Each answer
 * removes the notification ids it lists from the stored list, and tracking stops when that list is
 * empty or no stored entrance still has a final time ahead. Stopping, also triggered by an intent
 * with SHOULD_CANCEL, clears stored notifications and entrances, records and broadcasts a finish
 * message, and connects a Google API client. Its onConnected callback then removes the
 * location-update PendingIntent, and the cancelRequested flag carries the stop decision from
 * cancelGpsRequest to that callback.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker;

import app.session.SessionCache;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import repository.GpsRepository;
import tracking.CancelNotificationsRequest;
import tracking.GpsRequest;
import tracking.GpsResponse;
import tracking.GpsResult;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import app.media.NotificationHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import callbacks.ErrorCallback;
import callbacks.GpsResultListener;
import callbacks.ResultCallback;

import logging.Logger;

/**
 * Uma classe que implementa um IntentService responsável por salvar a localização do usuário
 */
public class GpsTrackerIntentService
        extends IntentService
        implements GoogleApiClient.ConnectionCallbacks,
        GpsResultListener<GpsRequest, GpsResult>,
        ErrorCallback {

    public GpsTrackerIntentService() {
        super(GpsTrackerIntentService.class.getName());
    }

    @Inject
    public SessionCache sessionCache;

    @Inject
    public GpsRepository gpsRepository;

    private Context context;

    /**
     * Created once by buildGoogleApiClient and kept for the life of the service; once it is
     * non-null, onHandleIntent stops resetting cancelRequested.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Reset for each intent until the client is built, and set only by cancelGpsRequest.
     * onConnected removes location updates only when it is true.
     */
    private volatile boolean cancelRequested;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept for broadcasts, notifications and the client, and is
        // cast to DefaultApplication for injection, which must finish before onHandleIntent uses
        // the repositories.
        context = getApplicationContext();
        // injeção de dependência
        ((DefaultApplication)context).getAppComponent().inject(this);
    }

    /**
     * Builds and connects the client only on the first call; later calls return at once, so a
     * second stop in the same service instance does not connect again.
     */
    private void buildGoogleApiClient(final Context context) {
        if (googleApiClient != null) {
            return;
        }

        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();

        googleApiClient.connect();
    }

    private void requestLocation(Location location) {
        // The service itself is passed as both result listener and error callback, so the answer
        // arrives in onGpsResult and failures arrive in onError.
        gpsRepository.sendLocation(sessionCache.getSelectedUser(), location, this, this);
    }

    private void sendFinishBroadcast(int message) {
        String action = "br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.action.FINISH_GPS_REQUEST";
        // The receiver gets a string resource id under MESSAGE_RES, not the text, and must resolve
        // it itself.
        Intent intentToSend = new Intent(action).putExtra("MESSAGE_RES", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentToSend);
    }


    /**
     * Reads the current notification ids before the stored notifications and entrances are
     * cleared, because the cancel request needs them. cancelPending is true only for a user
     * cancel, so a stop caused by results sends no cancel request. The flag is set before the
     * client is built, so onConnected sees it whenever the connection completes and removes the
     * location updates.
     */
    private void cancelGpsRequest(int finishMessageId, boolean cancelPending) {
        final List<GpsNotification> notificationList = gpsRepository.getNotifications();
        gpsRepository.clearNotifications();
        gpsRepository.clearEntrances();

        ArrayList<Integer> idList = new ArrayList<>();
        for (GpsNotification n : notificationList) {
            idList.add(n.getId());
        }
        if (cancelPending) {
            gpsRepository.cancelNotifications(new CancelNotificationsRequest(idList, "CANCELAR"), new ResultCallback<GpsResponse>() {
                @Override
                public void onSuccess(GpsResponse response) {}
                @Override
                public void onError(Exception error) {
                    GpsTrackerIntentService.this.onError(error);
                }
            });
        }

        cancelRequested = true;

        gpsRepository.setFinishMessage(finishMessageId);

        // Conecta ao GoogleApiClient para remover as atualizações de localização
        buildGoogleApiClient(context);
        sendFinishBroadcast(finishMessageId);

        NotificationHelper.cancelTrackerNotification(context);
    }

    @Override
    public void onError(Exception cause) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (googleApiClient == null) {
            cancelRequested = false;
        }

        if(intent != null) {
            // An intent may carry a cancel request, a location result or neither. Cancel wins over
            // a location, and an intent with neither is ignored.
            Boolean shouldCancel = intent.getBooleanExtra("SHOULD_CANCEL", false);
            LocationResult locationResult = LocationResult.extractResult(intent);

            if (shouldCancel) {
                cancelGpsRequest(R.string.gps_client_user_cancel, true);
            } else if (locationResult != null) {

                // From Android O on, the service enters the foreground with the tracker
                // notification, under id -100, before the location is sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    startForeground(-100, NotificationHelper.buildTrackerNotification(context));

                // Only the most recent location in the batch is reported.
                Location location = locationResult.getLastLocation();
                requestLocation(location);
            }
        }
    }

    /**
     * Each id in the result removes the first stored notification with an equal id from a copy,
     * and the copy is saved only if the result listed any id. Example: stored ids 1, 2, 3 and
     * result ids 2, 5 save 1, 3, because 5 matches nothing. Tracking then ends if the copy is
     * empty or the entrances are drained. A missing or empty entrance map counts as drained, and
     * drained selects the error message even when the list is also empty.
     */
    @Override
    public void onGpsResult(GpsRequest gpsRequest, GpsResult result) {
        List<GpsNotification> notificationList = gpsRepository.getNotifications();
        List<GpsNotification> tempList = new ArrayList<>(notificationList);

        SparseArray<Entrance> entranceSparseArray = gpsRepository.getEntrances();
        if (result.getNotificationIds().size() > 0) {
            for (Integer id : result.getNotificationIds()) {
                for (GpsNotification n : notificationList) {
                    // compareTo compares the Integer values, whereas == would compare object
                    // references.
                    if (n.getId().compareTo(id) == 0) {
                        tempList.remove(n);
                        break;
                    }
                }
            }
            gpsRepository.saveNotifications(tempList);
        }

        // Verifica se ainda existe alguma entrada com horário final no futuro
        boolean entrancesDrained = true;
        if (entranceSparseArray != null && entranceSparseArray.size() > 0) {
            Date now = Calendar.getInstance(Locale.getDefault()).getTime();
            for (int i = 0; i < entranceSparseArray.size(); i++) {
                Entrance entrance = entranceSparseArray.get(entranceSparseArray.keyAt(i));
                if (entrance != null && entrance.getFinalTime().after(now)) {
                    entrancesDrained = false;
                    break;
                }
            }
        }

        if (tempList.size() == 0 || entrancesDrained) {
            cancelGpsRequest(entrancesDrained ?
                            R.string.gps_client_finished_notifications_error_message :
                            R.string.gps_client_finished_notifications_message,
                    false);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {}

    @Override
    public void onConnected(Bundle bundle) {
        removePendingIntent();
    }

    private void removePendingIntent() {
        // Acts only when connected and after a stop was requested. It removes the updates
        // registered under the tracker's PendingIntent, then disconnects while leaving the client
        // object non-null.
        if (googleApiClient.isConnected() && cancelRequested) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, NotificationHelper.getUpdateLocationIntent(context));
            googleApiClient.disconnect();
            Logger.log("Pending Intent Removed");
        }
    }
}
