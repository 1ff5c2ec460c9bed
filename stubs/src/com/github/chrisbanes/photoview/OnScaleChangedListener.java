package com.github.chrisbanes.photoview;

/**
 * Stand-in for PhotoView's listener of the same name (PhotoView is not on Maven Central): told of
 * every change of the zoom scale.
 */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
