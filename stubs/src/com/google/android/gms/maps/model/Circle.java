package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's Circle (the SDK needs Google's services app): a circle the stand-in
 * GoogleMap holds, with the options it was added with.
 */
public final class Circle {

    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
