package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's thumbnail loader (not on Maven Central): shows
 * a video's thumbnail in the view it was made for.
 */
public interface YouTubeThumbnailLoader {
    void setVideo(String videoId);
}
