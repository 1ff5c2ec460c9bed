/*
 * Plays one attachment full screen. Callers go through the static launcher, which puts the
 * FileDescriptor into the intent wrapped with Parcels. onCreate unwraps it, builds a
 * VideoPlayerFragment for it and sets the screen orientation from it, then inflates the layout,
 * binds the toolbar and adds the fragment to the container. The fragment reports back through
 * PlayerListener, and the activity hides or shows its action bar as the player controls hide or
 * show.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.attachments.FileDescriptor;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.ContextCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import org.parceler.Parcels;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.video.VideoPlayerFragment;

public final class VideoPlayerActivity extends BaseActivityFragment implements VideoPlayerFragment.PlayerListener {

    /**
     * Intent key shared by Launcher.start, which writes the wrapped descriptor, and onCreate,
     * which reads it back.
     */
    private static final String EXTRA_FILE_DESCRIPTOR = "EXTRAS_FILE_DESCRIPTOR";
    private VideoPlayerFragment fragment;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * Must run after ButterKnife.bind, because getToolbar returns the bound field. The toolbar
     * becomes the action bar with an up arrow, an empty title and a transparent background over a
     * dark status bar.
     */
    private void setupToolbar() {
        setSupportActionBar(getToolbar());
        setTitle("");
        if (getSupportActionBar() != null) {
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            ActionBar supportActionBar2 = getSupportActionBar();
            supportActionBar2.setDisplayShowHomeEnabled(true);
            ActionBar supportActionBar3 = getSupportActionBar();
            supportActionBar3.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));
        }
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.background_dark));
    }

    /**
     * "Retrato" gives 1 (portrait); any other value, a null orientation or a null descriptor gives
     * 0 (landscape).
     */
    private void applyOrientation(FileDescriptor fileDescriptor) {
        setRequestedOrientation("Retrato".equals(fileDescriptor != null ? fileDescriptor.getOrientation() : null) ? 1 : 0);
    }

    /**
     * Runs when the fragment hides its playback controls so the toolbar disappears with them;
     * onControlsShown brings it back.
     */
    @Override
    public void onControlsHidden() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void onControlsShown() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The extra is stored wrapped by Parcels.wrap in Launcher, so it must be unwrapped
        // before the cast.
        Object unwrapped = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_FILE_DESCRIPTOR));
        FileDescriptor fileDescriptor = (FileDescriptor) unwrapped;

        // Create the player fragment
        this.fragment = VideoPlayerFragment.Companion.newInstance(fileDescriptor);

        applyOrientation(fileDescriptor);

        // Apply layout and bind UI
        super.onCreate(bundle);
        setContentView(R.layout.video_player_activity);
        ButterKnife.bind(this);

        setupToolbar();

        // Replaces the empty title set in setupToolbar with the file's name.
        setTitle(fileDescriptor.getFileName());

        addFragment(this.fragment, R.id.main_activity_fragment_container);
    }

    public final Toolbar getToolbar() {
        return this.mToolbar;
    }

    public static final class Launcher {
        private Launcher() {}

        public final void start(Activity activity, FileDescriptor fileDescriptor) {
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            intent.putExtra(VideoPlayerActivity.getExtraFileDescriptorKey(), Parcels.wrap(fileDescriptor));
            activity.startActivity(intent);
        }

        public Launcher(DefaultConstructorMarker constructorMarker) {
            this();
        }

    }

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final Launcher launcher = new Launcher(null);

    public static final String getExtraFileDescriptorKey() { return EXTRA_FILE_DESCRIPTOR; }
}
