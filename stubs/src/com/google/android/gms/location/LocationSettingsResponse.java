package com.google.android.gms.location;

/**
 * Stand-in for Play Services' LocationSettingsResponse (the library needs Google's services app):
 * the success value of {@link SettingsClient#checkLocationSettings}; the app reads nothing from it.
 */
public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
