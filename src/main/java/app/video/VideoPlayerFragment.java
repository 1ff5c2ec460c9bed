/*
 * Shows one video full-screen for the FileDescriptor passed in the fragment arguments, and hands
 * player creation and position state to VideoPlayerManager. onCreateView reads the descriptor and
 * restores saved state. Lifecycle callbacks then attach and release the player, picking the
 * onResume/onPause pair or the onStart/onStop pair by SDK level. One lazily created
 * PlayerEventListener drives the progress bar and the keep-screen-on flag from player state.
 * VisibilityListener switches system UI flags and tells the host activity, which must implement
 * PlayerListener, when the controls show or hide.
 */
package app.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import ui.fragments.BaseFragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;

import androidx.core.content.ContextCompat;

import org.parceler.Parcels;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;


public final class VideoPlayerFragment extends BaseFragment {

    /**
     * The host activity, cast in onAttach and cleared in onDetach.
     */
    private PlayerListener playerListener;
    private FileDescriptor fileDescriptor;
    private PlayerView playerView;
    private ProgressBar progressBar;
    /**
     * A new manager is built in each onCreateView, so a saved position survives recreation only
     * through the Bundle given to restoreState.
     */
    private VideoPlayerManager videoPlayerManager;

    private PlayerEventListener playerEventListener;

    /**
     * The same listener instance is passed to both attachPlayer and releasePlayer, so the removal
     * in releasePlayer matches the registration. It keeps the progressBar and activity it is
     * built with, so the first call must come after onCreateView has set progressBar.
     */
    private Player.Listener getOrCreateEventListener() {
        if (playerEventListener == null) {
            playerEventListener = new PlayerEventListener(progressBar, activity);
        }
        return playerEventListener;
    }

    public VideoPlayerFragment() {
        super();
        // Emptied in onDestroyView through clearViewCache, so no views from a destroyed layout
        // stay referenced.
        viewCache = new LinkedHashMap<>();
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Hides the status and navigation bars in sticky immersive mode; it is reapplied in
        // onResume and onConfigurationChanged.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.video_player_fragment, container, false);

        playerView = view.findViewById(R.id.player);
        progressBar = view.findViewById(R.id.player_progress_bar);

        // The listener copies the playerListener reference now; onAttach runs before onCreateView,
        // so this is the host activity, and setting the field to null in onDetach does not reach
        // the copy.
        playerView.setControllerVisibilityListener(new VisibilityListener(playerView, playerListener));

        Bundle arguments = getArguments();
        // The arguments are written by Companion.newInstance under the same key and wrapped with
        // Parcels, so building the fragment another way leaves nothing under that key.
        fileDescriptor = (FileDescriptor) Parcels.unwrap(
                arguments != null ? arguments.getParcelable(getFileDescriptorExtraKey()) : null
        );

        videoPlayerManager = new VideoPlayerManager();
        // A null savedInstanceState on first creation resets the manager to play-when-ready with
        // no saved window, so playback starts from the default position.
        videoPlayerManager.restoreState(savedInstanceState);

        // setNavigationBarColor and setIndeterminateTintList exist only from API 21, hence both
        // version guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Activity activity = getActivity();
            Window activityWindow = activity != null ? activity.getWindow() : null;

            if (activityWindow != null) {
                activityWindow.setNavigationBarColor(
                        ContextCompat.getColor(
                                Objects.requireNonNull(getActivity()),
                                android.R.color.background_dark
                        )
                );
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.progressBar.setIndeterminateTintList(
                    ColorStateList.valueOf(
                            ContextCompat.getColor(
                                    Objects.requireNonNull(getActivity()),
                                    R.color.white
                            )
                    )
            );
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearViewCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to a detached activity; the
        // VisibilityListener built earlier still keeps its own copy.
        playerListener = null;
    }

    /**
     * Maps controller visibility to system UI flags: visible controls drop the fullscreen and
     * hide-navigation flags so the bars can show, and hidden controls hide them again. Both fields
     * are null-checked, so a null listener only skips the host callback.
     */
    private static final class VisibilityListener implements PlayerControlView.VisibilityListener {

        private final PlayerListener listener;
        private final PlayerView playerView;

        public VisibilityListener(PlayerView playerView, PlayerListener listener) {
            this.playerView = playerView;
            this.listener = listener;
        }

        @Override
        public void onVisibilityChange(int visibility) {

            if (visibility == View.VISIBLE) {
                if (playerView != null) {
                    playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                if (listener != null) {
                    listener.onControlsShown();
                }
            } else {
                if (playerView != null) {
                    playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                if (listener != null) {
                    listener.onControlsHidden();
                }

            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // onPause and onResume handle the player only when Util.SDK_INT is 23 or less, and onStart and onStop only when it
        // is above 23. For any value, exactly one pair attaches and releases the player.
        if (Util.SDK_INT <= 23) {
            playerView.onPause();
            videoPlayerManager.releasePlayer(getOrCreateEventListener());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        hideSystemUi();

        if (Util.SDK_INT <= 23) {
            // attachPlayer returns early while a player exists, so a repeated call does not build
            // a second one.
            videoPlayerManager.attachPlayer(
                    Objects.requireNonNull(getActivity()),
                    playerView,
                    fileDescriptor,
                    getOrCreateEventListener()
            );
            playerView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The manager first snapshots the live player, so after recreation playback resumes at the
        // item and position it had reached.
        videoPlayerManager.saveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This is the counterpart of the Util.SDK_INT <= 23 checks in onPause and onResume.
        if (Util.SDK_INT > 23) {
            videoPlayerManager.attachPlayer(
                    Objects.requireNonNull(getActivity()),
                    playerView,
                    fileDescriptor,
                    getOrCreateEventListener()
            );
            playerView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (Util.SDK_INT > 23) {
            playerView.onPause();
            videoPlayerManager.releasePlayer(getOrCreateEventListener());
        }
    }

    /**
     * Reacts to player state by its int value: the spinner shows only while buffering, and the
     * screen stays on while buffering or ready. It writes to the window of the activity it was
     * built with, not whatever activity hosts the fragment later.
     */
    private static final class PlayerEventListener implements Player.Listener {

        private final ProgressBar progressBar;
        private final Activity activity;
        private Activity currentActivity;


        public PlayerEventListener(ProgressBar progressBar, Activity activity) {
            this.progressBar = progressBar;
            this.activity = activity;
            this.currentActivity = activity;
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            Player.Listener.super.onPlayerStateChanged(playWhenReady, state);
            switch (state) {
                case 1: // idle
                case 4: // ended
                    progressBar.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                    break;

                case 3: // ready
                    progressBar.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    break;


                case 2: // buffering
                    progressBar.setVisibility(View.VISIBLE);
                    setKeepScreenOn(true);
                    break;

            }
        }

        private void setKeepScreenOn(boolean flag) {
            if (flag) {
                // Clearing and then adding ends with the flag set whatever its prior state.
                currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        hideSystemUi();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Stored in the inherited activity field that getOrCreateEventListener passes to
        // PlayerEventListener.
        this.activity = activity;

        try {
            // A host that does not implement PlayerListener fails here at attach time instead of
            // silently missing the controls callbacks.
            playerListener = ((PlayerListener) activity);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + "must implement interface PlayerListener.");
        }
    }

    /**
     * Implemented by the host activity to react when the player controls show or hide.
     */
    public interface PlayerListener {
        void onControlsShown();

        void onControlsHidden();
    }

    public static String getFileDescriptorExtraKey() {
        return VideoPlayerFragment.fileDescriptorExtraKey;
    }

    /**
     * Static holder for the extra key and the factory, reached through
     * VideoPlayerFragment.Companion.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getFileDescriptorExtraKey() {
            return VideoPlayerFragment.getFileDescriptorExtraKey();
        }

        /**
         * Use this instead of the bare constructor, since onCreateView reads the descriptor only
         * from these arguments.
         */
        public final VideoPlayerFragment newInstance(FileDescriptor fileDescriptor) {
            VideoPlayerFragment fragment = new VideoPlayerFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(this.getFileDescriptorExtraKey(), Parcels.wrap(fileDescriptor));
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public void clearViewCache() {
        // Called from onDestroyView.
        this.viewCache.clear();
    }

    static {
        // The static fields are assigned here; newInstance and onCreateView both read the key
        // through getFileDescriptorExtraKey, so they always agree.
        Companion = new Companion();
        fileDescriptorExtraKey = "EXTRA_FILE_DESCRIPTOR";
    }

    public Map<Integer, View> viewCache;
    public static final Companion Companion;
    private static final String fileDescriptorExtraKey;
}
