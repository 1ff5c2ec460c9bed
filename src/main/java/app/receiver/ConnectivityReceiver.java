package app.receiver;

import android.content.BroadcastReceiver;

/**
 * Receiver for the system connectivity broadcast ("android.net.conn.CONNECTIVITY_CHANGE").
 * Screens register a subclass while resumed and react to its extras in onReceive.
 */
public abstract class ConnectivityReceiver extends BroadcastReceiver {
}
