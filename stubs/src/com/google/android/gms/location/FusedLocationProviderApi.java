package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Services' older FusedLocationProviderApi (the library needs Google's services
 * app), used with a GoogleApiClient built with {@link LocationServices#API}.
 */
public interface FusedLocationProviderApi {

    PendingResult<Status> removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent);
}
