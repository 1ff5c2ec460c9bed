package app.video;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;

import ca.g_2;

import com.google.android.exoplayer2.ui.PlayerView;

import j9.a0_2;
import j9.e_2;
import j9.i_2;
import j9.j_2;

import java.util.Objects;

import na.c_2;

import qa.l_2;

import ra.g0_2;

/**
 * Holds at most one player at a time. The play flag, window and position outlive each release, so
 * they can be restored on the next attach or saved to a bundle.
 */
public final class VideoPlayerManager {

    private final String playWhenReadyKey = "EXTRAS_PLAY_WHEN_READY";
    private final String currentWindowKey = "EXTRAS_CURRENT_WINDOW";
    private final String playbackPositionKey = "EXTRAS_PLAYBACK_POSITION";
    private i_2 player;
    private boolean playWhenReady;
    private int currentWindow;
    private long playbackPosition;

    public final void attachPlayer(Activity activity, PlayerView playerView, FileDescriptor fileDescriptor, a0_2.a_2 eventListener) {
        // A second attach while a player exists is ignored, so call releasePlayer first to rebuild
        // it.
        if (player != null) {
            return;
        }

        Uri uri = Uri.parse(fileDescriptor != null ? fileDescriptor.realmGet$fileUrl(): null);

        Context context = activity;

        c_2 trackSelector = new c_2();

        player = j_2.b(
                context,
                new j9.g_2(activity),
                trackSelector,
                new e_2());
        playerView.setPlayer(player);

        Objects.requireNonNull(player);
        player.D(eventListener);

        player.d(playWhenReady);

        // -1 means no window was saved, so playback starts from the default position
        boolean haveStartPosition = currentWindow != -1;
        if (haveStartPosition) {
            player.j(currentWindow, playbackPosition);
        }

        ca.i_2 mediaSource = buildMediaSource(activity, uri);

        // The second argument is true exactly when no window was restored.
        player.m(mediaSource, !haveStartPosition, false);
    }

    private ca.i_2 buildMediaSource(Context context, Uri uri) {
        String userAgent = g0_2.E(context, "com.example.videoplayer");
        g_2 mediaSource = new g_2.b_2(
                new l_2(userAgent)
        ).a(uri);
        return mediaSource;
    }

    /**
     * Defaults: play when ready, window -1 meaning none saved, and position Long.MIN_VALUE + 1.
     */
    public VideoPlayerManager() {
        this.playWhenReady = true;
        this.currentWindow = -1;
        this.playbackPosition = -9223372036854775807L;
    }

    private void resetState() {
        this.playWhenReady = true;
        this.currentWindow = -1;
        this.playbackPosition = -9223372036854775807L;
    }
    /**
     * If a non-null bundle lacks these keys, Bundle returns false, 0 and 0, not the constructor
     * defaults.
     */
    public final void restoreState(Bundle instanceState) {
        if (instanceState != null) {
            this.playWhenReady = instanceState.getBoolean(this.playWhenReadyKey);
        this.currentWindow = instanceState.getInt(this.currentWindowKey);
        this.playbackPosition = instanceState.getLong(this.playbackPositionKey);
        } else {
            resetState();
        }
    }

    /**
     * Call this only while a player is attached; otherwise requireNonNull throws. State is saved
     * first so it is read from the live player.
     */
    public final void releasePlayer(a0_2.a_2 eventListener) {
        i_2 exoPlayer = this.player;
        saveState();

        Objects.requireNonNull(exoPlayer);
        exoPlayer.Q(eventListener);
        exoPlayer.a();

        player = null;
    }

    /**
     * With no player, the last saved values are kept, so saving after a release writes what the
     * release captured.
     */
    private void saveState() {
        if (this.player == null) {
            return;
        }
        i_2 player = this.player;
        Objects.requireNonNull(player);
        this.playWhenReady = player.l();

        player = this.player;
        Objects.requireNonNull(player);
        this.currentWindow = player.M();

        player = this.player;
        Objects.requireNonNull(player);
        // A negative position is stored as 0, so -5 becomes 0.
        this.playbackPosition = Math.max(0L, player.g());
    }

    public final void saveInstanceState(Bundle outState) {
        saveState();

        outState.putBoolean(this.playWhenReadyKey, this.playWhenReady);
        outState.putInt(this.currentWindowKey, this.currentWindow);
        outState.putLong(this.playbackPositionKey, this.playbackPosition);
    }
}
