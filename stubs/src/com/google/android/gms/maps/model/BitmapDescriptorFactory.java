package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's BitmapDescriptorFactory (the SDK needs Google's services app).
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Works with no earlier setup here; the Maps SDK throws until maps are initialized.
        return new BitmapDescriptor(resourceId);
    }
}
