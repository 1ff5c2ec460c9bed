package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's CameraPosition (the SDK needs Google's services app): where the
 * stand-in GoogleMap's camera points.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        // A null target is kept here; the SDK rejects it.
        return new CameraPosition(target, zoom);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
