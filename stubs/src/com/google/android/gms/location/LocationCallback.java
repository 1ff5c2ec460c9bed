package com.google.android.gms.location;

/**
 * Stand-in for Play Services' LocationCallback (the library needs Google's services app):
 * receives the {@link LocationResult}s that {@link FusedLocationProviderClient} builds from
 * Android's LocationManager.
 */
public abstract class LocationCallback {

    /**
     * Play Services' callback also has onLocationAvailability. This stub does not.
     */
    public void onLocationResult(LocationResult result) {
    }
}
