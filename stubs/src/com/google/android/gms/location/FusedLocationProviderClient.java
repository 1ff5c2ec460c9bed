package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play Services' FusedLocationProviderClient (the library needs Google's services
 * app): reads Android's LocationManager instead (GPS, network and fused providers), so a test can
 * feed locations through Robolectric's ShadowLocationManager. A request registers with one
 * provider: GPS first for {@link LocationRequest#PRIORITY_HIGH_ACCURACY}, else fused, then network,
 * preferring an enabled one. Security exceptions (no location permission) reach the caller.
 */
public class FusedLocationProviderClient {

    /** Registrations by callback, shared by every client as in the real service. */
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known location among the GPS, network and fused providers, or null. */
    public Task<Location> getLastLocation() {
        LocationManager manager = locationManager();
        Location best = null;
        if (manager != null) {
            List<String> present = manager.getAllProviders();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER}) {
                if (!present.contains(provider)) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        return Tasks.forResult(best);
    }

    /**
     * Locations are delivered to the callback on the given looper (the calling thread's when null,
     * the main one when that thread has none). Registering the same callback again replaces the
     * earlier registration.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationManager manager = locationManager();
        String provider = chooseProvider(manager, request.getPriority());
        if (provider == null) {
            // Failing the task when no GPS, network or fused provider exists is a rule of this
            // stub. The real client picks its own sources and has no such error.
            return Tasks.forException(new IllegalStateException("no location provider"));
        }
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                List<Location> one = new ArrayList<>();
                one.add(location);
                callback.onLocationResult(LocationResult.create(one));
            }

            @Override
            public void onLocationChanged(List<Location> locations) {
                callback.onLocationResult(LocationResult.create(locations));
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        synchronized (LISTENERS) {
            LocationListener old = LISTENERS.remove(callback);
            if (old != null) {
                manager.removeUpdates(old);
            }
            // Updates come from this one provider at the request's interval with no minimum
            // distance. The real fused provider blends several sources instead.
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
            LISTENERS.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    /**
     * Android's LocationManager sends the PendingIntent with each location in its extras, where
     * {@link LocationResult#extractResult} finds it. One registration per PendingIntent.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        LocationManager manager = locationManager();
        String provider = chooseProvider(manager, request.getPriority());
        if (provider == null) {
            return Tasks.forException(new IllegalStateException("no location provider"));
        }
        manager.requestLocationUpdates(provider, request.getInterval(), 0f, callbackIntent);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callback);
        }
        if (listener != null) {
            locationManager().removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        locationManager().removeUpdates(callbackIntent);
        return Tasks.forResult(null);
    }

    /**
     * The first enabled provider in priority order; else the first one present, so updates start
     * once the user turns it on; null when the device has none of them.
     */
    static String chooseProvider(LocationManager manager, int priority) {
        if (manager == null) {
            return null;
        }
        String[] order = priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.FUSED_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.FUSED_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        List<String> present = manager.getAllProviders();
        String fallback = null;
        for (String provider : order) {
            if (!present.contains(provider)) {
                continue;
            }
            if (manager.isProviderEnabled(provider)) {
                return provider;
            }
            if (fallback == null) {
                fallback = provider;
            }
        }
        return fallback;
    }
}
