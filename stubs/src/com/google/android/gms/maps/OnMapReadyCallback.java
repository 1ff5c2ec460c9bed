package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's OnMapReadyCallback (the SDK needs Google's services app).
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
