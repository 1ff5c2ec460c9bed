/*
 * Full-screen image viewer screen. startZoomImage puts an array of image addresses and a start
 * index into an Intent. On Lollipop and later, when a shared view is given, it launches with a
 * scene transition keyed by one shared name string. onCreate postpones the enter transition, binds
 * the toolbar, then builds a ZoomImageFragment from the extras and adds it; that fragment later
 * releases the transition once its pager is ready. Back handling, menu creation and item selection
 * all work through the fragment reference, so they expect onCreate to have added it.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.images.zoomImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ZoomImageActivity extends BaseActivityFragment {

    /**
     * Assigned only in onCreate, and only when the Intent carries extras.
     */
    private ZoomImageFragment fragment;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;


    /**
     * position indexes filesDescriptor and becomes the first page shown; a null sharedImage starts
     * the screen without any animation.
     */
    public static void startZoomImage(String[] filesDescriptor, int position, View sharedImage, Activity activity) {
        Intent intent = new Intent(activity, ZoomImageActivity.class);
        intent.putExtra("EXTRA_FILE_DESCRIPTOR", filesDescriptor);
        intent.putExtra("EXTRA_POSITION", position);


        // The same name string is set on the tapped view here and on the opened page's PhotoView
        // in ZoomImageAdapter, which is how the two are paired for the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sharedImage != null) {

            String sharedName = activity.getResources().getString(R.string.zoom_image_transition_name);
            sharedImage.setTransitionName(sharedName);
            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImage, sharedName);
            activity.startActivity(intent, options.toBundle());

        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the image that was opened can return through the shared element transition
        if (fragment.isAtInitialPosition()) {
            supportFinishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // The page count title comes from ZoomImageFragment.onPageSelected, not from here.
        setTitle("");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.black)));
        }
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
    }

    /**
     * Holds the enter transition until ZoomImageFragment.startPostponedTransition starts it after
     * the pager and tabs are built; below Lollipop the support start call is made at once instead.
     */
    private void postponeSharedElementTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        } else {
            supportStartPostponedEnterTransition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Postponed before the fragment is added, so the animation waits for the page that carries
        // the transition name.
        postponeSharedElementTransition();

        setContentView(R.layout.image_zoom_activity);
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            // These keys must match the ones written in startZoomImage; the values are passed on
            // under the fragment's own argument keys.
            fragment = ZoomImageFragment.newInstance(getIntent().getExtras().getStringArray("EXTRA_FILE_DESCRIPTOR"),
                    getIntent().getExtras().getInt("EXTRA_POSITION"));
            addFragment(fragment, R.id.main_activity_fragment_container, ZoomImageFragment.class.getSimpleName());

        }

        setupToolbar();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The fragment inflates the download menu into the activity's menu before the base
        // handling runs.
        fragment.onCreateOptionsMenu(menu, getMenuInflater());
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow always leaves through supportFinishAfterTransition, whatever page is shown. Other items
        // go to the fragment first, then to super.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        } else {
            fragment.onOptionSelected(item);
            return super.onOptionsItemSelected(item);
        }

    }
}
