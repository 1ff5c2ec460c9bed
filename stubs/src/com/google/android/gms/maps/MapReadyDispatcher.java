package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Maps SDK stand-in: hands a view's or fragment's map to OnMapReadyCallbacks on the
 * main thread, after the current call returns, as the SDK does.
 */
final class MapReadyDispatcher {

    private MapReadyDispatcher() {
    }

    static void dispatch(final GoogleMap map, final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
