/*
 * The last known availability is kept in a field, so each callback can report both the new state
 * and the previous one. start() registers one default-network callback and ignores repeat calls;
 * stop() unregisters it and may be called any number of times. A context that is not a DialogHost
 * still updates the field but is told nothing.
 */
package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import app.ui.common.DialogHost;

/**
 * Watches the default network for a screen. While started, each change is passed to the host
 * (when the context is a DialogHost) as onNetworkChanged(availableNow, wasAvailableBefore)
 * followed by onConnectionChanged().
 */
public class ConnectivityHelper {

    private final Context context;
    private ConnectivityManager.NetworkCallback callback;
    private boolean available;

    public ConnectivityHelper(Context context) {
        this.context = context;
        // The field is seeded here so the first reported change carries the real prior state
        // rather than false.
        this.available = isNetworkAvailable();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void start() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A second start() while a callback is registered does nothing, so the system never holds
        // two callbacks for this helper.
        if (cm == null || callback != null) {
            return;
        }
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                notifyChange(true);
            }

            @Override
            public void onLost(Network network) {
                // Losing one network need not mean no network, since another may still be active,
                // so the state is read again instead of assumed false.
                notifyChange(isNetworkAvailable());
            }
        };
        cm.registerDefaultNetworkCallback(callback);
    }

    public void stop() {
        if (callback == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            try {
                cm.unregisterNetworkCallback(callback);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
        }
        // The callback is cleared even when no ConnectivityManager was found, so a later start()
        // can register again.
        callback = null;
    }

    private void notifyChange(final boolean availableNow) {
        final boolean before = available;
        available = availableNow;
        if (context instanceof DialogHost) {
            final DialogHost host = (DialogHost) context;
            // Network callbacks arrive on a binder thread; the host updates views and menus.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    host.onNetworkChanged(availableNow, before);
                    host.onConnectionChanged();
                }
            });
        }
    }
}
