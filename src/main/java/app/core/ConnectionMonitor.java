/*
 * Caches whether the device is online and refreshes that value from CONNECTIVITY_ACTION
 * broadcasts. The broadcast receiver is registered on the application context when the monitor is
 * built. isConnected returns the cached value while monitoring, and queries ConnectivityManager
 * directly after stopMonitoring.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, kept up to date from the system's connectivity broadcasts until
 * stopMonitoring.
 */
public class ConnectionMonitor {

    private final Context context;
    private boolean connected;
    private BroadcastReceiver receiver;

    public ConnectionMonitor(Context context) {
        // The receiver is registered on the application context, which outlives any screen, so it
        // does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.connected = readConnected();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                connected = readConnected();
            }
        };
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isConnected() {
        // After stopMonitoring the cached value no longer updates, so each call reads the live
        // state instead.
        return receiver != null ? connected : readConnected();
    }

    public void stopMonitoring() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Nulling the receiver makes later stopMonitoring calls skip unregisterReceiver, which
            // throws for a receiver that is not registered.
            receiver = null;
        }
    }

    @SuppressWarnings("deprecation")
    private boolean readConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // No ConnectivityManager or no active network both count as offline.
        return info != null && info.isConnected();
    }
}
