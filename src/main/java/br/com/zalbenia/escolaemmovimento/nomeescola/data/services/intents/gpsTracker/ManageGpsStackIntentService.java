/*
 * Runs as a started service that polls the GPS repository every five seconds for entrance changes,
 * while it holds the entrances from its start intent. Each load result replaces the stored
 * timestamp, which the next poll sends back, and is passed with the constant EM_ANDAMENTO to the
 * entrance repository's findNotifications. Any notifications found produce a message notification
 * that reopens the main activity with the entrances and the OPEN_MANAGE_STACK flag. The timer is
 * cancelled and the repository released when the service is destroyed or its task is removed.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.gpsTracker;

import app.session.SessionCache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.common.DefaultApplication;
import entrance.EntranceRepository;
import repository.GpsRepository;
import tracking.EntranceResponse;
import entrance.RepositoryCallback;
import callbacks.ErrorCallback;
import loading.DataLoader;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.main.MainBaseActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import app.media.NotificationHelper;

import org.parceler.Parcels;

public class ManageGpsStackIntentService extends Service implements DataLoader.LoadCallback<EntranceResponse>, ErrorCallback, RepositoryCallback<List<GpsNotification>> {

    @Inject
    public GpsRepository gpsRepository;

    @Inject
    public EntranceRepository entranceRepository;

    @Inject
    public SessionCache sessionCache;

    @Inject
    public Context context;

    /**
     * Sent with every poll and replaced by each load result, so every poll after the first carries
     * the latest value returned.
     */
    private String timestamp;

    /**
     * Read by every poll and forwarded unchanged in the notification intent.
     */
    private List<Entrance> entrances;

    private Timer timer;
    private TimerTask timerTask;

    private Runnable refreshRunnable;

    // Timer methods

    private void cancelTimer() {
        // Stops and nulls both the timer and its task, so it can be called again, including before
        // any timer exists.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Any earlier timer is cancelled first, so a new start command does not add a second polling
     * thread. The runnable is built once and reads the fields on each run, so a later start's
     * entrances and timestamp are picked up. A delay of 0 and a period of 5 * 1000 ms poll at once
     * and then every five seconds on the Timer's own thread.
     */
    private void startTimer() {
        cancelTimer();

        if (refreshRunnable == null) {
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    gpsRepository.loadEntrances(sessionCache.getSelectedUser(), entrances, timestamp, ManageGpsStackIntentService.this, ManageGpsStackIntentService.this);
                }
            };
        }

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                refreshRunnable.run();
            }
        };
        timer.schedule(timerTask, 0, 5 * 1000);
    }

    // Task methods

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without extras stops the service. With extras but no entrances, nothing is
        // scheduled and the service keeps running.
        if (intent.getExtras() != null) {
            entrances = Parcels.unwrap(intent.getParcelableExtra("ENTRANCES"));
            timestamp = intent.getStringExtra("TIMESTAMP");

            if (entrances != null) {
                startTimer();
            }

        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ((DefaultApplication) context).getAppComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shutdown();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        shutdown();
    }

    /**
     * Shared by onDestroy and onTaskRemoved. The timer stops before the release, so no new poll is
     * scheduled once the repository is released.
     */
    private void shutdown() {
        Log.d("onTaskRemoved", "onTaskRemoved");
        cancelTimer();
        gpsRepository.release();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Callbacks methods

    @Override
    public void onError(Exception cause) {
    }

    @Override
    public void onLoadFinished(EntranceResponse result) {
        // The timestamp is stored before matching, so the next poll already uses it.
        timestamp = result.getTimestamp();
        entranceRepository.findNotifications(entrances, result.getEntrances(), "EM_ANDAMENTO", this);
    }

    @Override
    public void onSuccess(List<GpsNotification> snapshot, Bundle additionalArgs) {
        // A null or empty snapshot shows nothing. Otherwise the intent uses the selected user's
        // default URL key and config flag, carries the current entrances, and uses
        // FLAG_ACTIVITY_CLEAR_TOP to close the activities above a running main activity.
        if (snapshot != null && snapshot.size() > 0) {

            Intent intent = MainBaseActivity.createIntent(
                    context,
                    sessionCache.getDefaultUrlKey(sessionCache.getSelectedUser()),
                    sessionCache.getConfigFlag(sessionCache.getSelectedUser()));

            intent.putExtra("ENTRANCES", Parcels.wrap(entrances));
            intent.putExtra("OPEN_MANAGE_STACK", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            NotificationHelper.showMessageNotification(getApplicationContext(), intent,
                    getApplicationContext().getResources().getString(R.string.gps_manage_stack_new_item),
                    getApplicationContext().getResources().getString(R.string.send_position_fragment_action_bar_title));
        }
    }
}
