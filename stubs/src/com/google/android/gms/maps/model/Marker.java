package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's Marker (the SDK needs Google's services app): a marker the stand-in
 * GoogleMap holds. Removing it or showing its info window goes through {@link Owner}, the map.
 */
public final class Marker {

    /** The map side a marker reports to. */
    public interface Owner {
        void onMarkerRemoved(Marker marker);

        void onInfoWindowShown(Marker marker);
    }

    private final Owner owner;
    private final MarkerOptions options;

    /**
     * Public here; in the SDK, markers come only from GoogleMap.addMarker.
     */
    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public void remove() {
        owner.onMarkerRemoved(this);
    }

    public void showInfoWindow() {
        owner.onInfoWindowShown(this);
    }
}
