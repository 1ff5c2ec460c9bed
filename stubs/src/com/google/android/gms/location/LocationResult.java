package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Services' LocationResult (the library needs Google's services app): the
 * locations delivered by {@link FusedLocationProviderClient}. With PendingIntent updates Android's
 * LocationManager fills the intent; {@link #extractResult(Intent)} reads what it puts there
 * ({@link LocationManager#KEY_LOCATIONS} on Android 12+, {@link LocationManager#KEY_LOCATION_CHANGED}).
 */
public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(new ArrayList<>(locations));
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? Collections.<Location>emptyList() : locations);
    }

    /** The newest location, i.e. the last one delivered, or null when there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public static boolean hasResult(Intent intent) {
        return intent != null
                && (intent.hasExtra(LocationManager.KEY_LOCATIONS) || intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED));
    }

    public static LocationResult extractResult(Intent intent) {
        if (!hasResult(intent)) {
            return null;
        }
        List<Location> found = new ArrayList<>();
        Parcelable[] batch = intent.getParcelableArrayExtra(LocationManager.KEY_LOCATIONS);
        if (batch != null) {
            for (Parcelable p : batch) {
                if (p instanceof Location) {
                    found.add((Location) p);
                }
            }
        }
        if (found.isEmpty()) {
            Parcelable single = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
            if (single instanceof Location) {
                found.add((Location) single);
            }
        }
        return found.isEmpty() ? null : new LocationResult(found);
    }

    @Override
    public String toString() {
        return "LocationResult" + locations;
    }
}
