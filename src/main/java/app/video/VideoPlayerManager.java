/*
 * Owns at most one ExoPlayer at a time, building it over an HTTP progressive source for the
 * descriptor's file URL and tearing it down again. Play-when-ready, media item index and position
 * are kept across those cycles. attachPlayer builds the player, seeks to any saved position and
 * prepares it; releasePlayer snapshots state through saveState, removes the listener and releases.
 * saveInstanceState and restoreState carry the same three values through a Bundle. Calls go in
 * attach/release pairs, and a release needs an earlier attach.
 */
package app.video;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Objects;


public final class VideoPlayerManager {

    private final String playWhenReadyKey = "EXTRAS_PLAY_WHEN_READY";
    private final String currentWindowKey = "EXTRAS_CURRENT_WINDOW";
    private final String playbackPositionKey = "EXTRAS_PLAYBACK_POSITION";
    /**
     * Non-null only between attachPlayer and the matching releasePlayer.
     */
    private ExoPlayer player;
    /**
     * These three fields are the start state for the next attachPlayer.
     */
    private boolean playWhenReady;
    private int currentWindow;
    private long playbackPosition;

    public final void attachPlayer(Activity activity, PlayerView playerView, FileDescriptor fileDescriptor, Player.Listener eventListener) {
        // An existing player is kept as is, with its listener and position unchanged.
        if (player != null) {
            return;
        }

        Uri uri = Uri.parse(fileDescriptor != null ? fileDescriptor.getFileUrl(): null);

        Context context = activity;

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);

        player = new ExoPlayer.Builder(context, new DefaultRenderersFactory(activity))
                .setTrackSelector(trackSelector)
                .setLoadControl(new DefaultLoadControl())
                .build();
        playerView.setPlayer(player);

        Objects.requireNonNull(player);
        player.addListener(eventListener);

        // Set before prepare, so when true playback starts by itself once ready: true on first
        // start, or the value saved at the last release.
        player.setPlayWhenReady(playWhenReady);

        // -1 means no window was saved, so playback starts from the default position
        boolean haveStartPosition = currentWindow != -1;
        if (haveStartPosition) {
            player.seekTo(currentWindow, playbackPosition);
        }

        MediaSource mediaSource = buildMediaSource(activity, uri);

        // The seek above runs before prepare; with a saved window resetPosition is false so that
        // seek is kept, otherwise playback starts at the default position.
        player.prepare(mediaSource, !haveStartPosition, false);
    }

    private MediaSource buildMediaSource(Context context, Uri uri) {
        // This application name goes into the User-Agent header of each HTTP request for the
        // video.
        String userAgent = Util.getUserAgent(context, "com.example.videoplayer");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                new DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        ).createMediaSource(MediaItem.fromUri(uri));
        return mediaSource;
    }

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
     * Missing keys in a non-null bundle read as false, 0 and 0, so such a bundle starts paused at
     * item 0, position 0.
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

    public final void releasePlayer(Player.Listener eventListener) {
        ExoPlayer exoPlayer = this.player;
        // State is read before release, while the player can still report its position; a null
        // player fails at requireNonNull below, so call this only after attachPlayer.
        saveState();

        Objects.requireNonNull(exoPlayer);
        exoPlayer.removeListener(eventListener);
        exoPlayer.release();

        player = null;
    }

    private void saveState() {
        if (this.player == null) {
            return;
        }
        ExoPlayer player = this.player;
        Objects.requireNonNull(player);
        this.playWhenReady = player.getPlayWhenReady();

        player = this.player;
        Objects.requireNonNull(player);
        this.currentWindow = player.getCurrentMediaItemIndex();

        player = this.player;
        Objects.requireNonNull(player);
        // Negative positions are clamped, so -5 becomes 0.
        this.playbackPosition = Math.max(0L, player.getCurrentPosition());
    }

    public final void saveInstanceState(Bundle outState) {
        // Refreshes the snapshot from a live player; with none, it writes the values last saved by
        // releasePlayer or set by restoreState.
        saveState();

        outState.putBoolean(this.playWhenReadyKey, this.playWhenReady);
        outState.putInt(this.currentWindowKey, this.currentWindow);
        outState.putLong(this.playbackPositionKey, this.playbackPosition);
    }
}
