package com.google.android.gms.location;

/**
 * Stand-in for Play Services' LocationRequest (the library needs Google's services app): holds
 * the interval and priority that {@link FusedLocationProviderClient} passes on to Android's
 * LocationManager.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 60L * 60L * 1000L;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    /** Android's LocationManager takes no fastest interval: nothing to hold. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Android's LocationManager takes no batching wait: nothing to hold. */
    public LocationRequest setMaxWaitTime(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        // This stub keeps any value. Play Services rejects a priority it does not know with
        // IllegalArgumentException.
        this.priority = priority;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getPriority() {
        return priority;
    }
}
