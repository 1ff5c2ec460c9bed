package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's result of the same name (the API is not on Maven
 * Central): whether the YouTube app can play videos for this app.
 */
public enum YouTubeInitializationResult {
    /**
     * Only these two values exist here; the real enum has more failure kinds, such as
     * SERVICE_DISABLED.
     */
    SUCCESS,
    SERVICE_MISSING
}
