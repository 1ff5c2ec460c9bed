package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the YouTube Android Player API's YouTubeThumbnailView (not on Maven Central): an
 * ImageView whose loader loads nothing from outside: a plain grey placeholder shows for the video.
 */
public class YouTubeThumbnailView extends AppCompatImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        final YouTubeThumbnailView view = this;
        // Reports success at once, inside this call, and never reports failure; the real view
        // first connects to the YouTube service and can fail.
        listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
            @Override
            public void setVideo(String videoId) {
                if (videoId != null) {
                    view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
                }
            }
        });
    }
}
