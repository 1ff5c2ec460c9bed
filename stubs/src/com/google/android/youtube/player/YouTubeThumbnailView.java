package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the YouTube Android Player API's YouTubeThumbnailView (not served here): an
 * ImageView whose loader fetches the video's public thumbnail image with Glide.
 */
public class YouTubeThumbnailView extends AppCompatImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        final YouTubeThumbnailView view = this;
        listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
            private boolean released;

            @Override
            public void setVideo(String videoId) {
                if (!released && videoId != null) {
                    Glide.with(view).load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg").into(view);
                }
            }

            @Override
            public void release() {
                released = true;
            }
        });
    }
}
