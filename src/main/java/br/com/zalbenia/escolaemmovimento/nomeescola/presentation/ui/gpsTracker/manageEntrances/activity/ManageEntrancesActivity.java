/*
 * Hosts the entrance-management screen. start or startWithEntrances puts data into the launch
 * intent. onCreate binds the views, turns the inflated custom action bar into a segmented control,
 * and hands the intent extras to a ManageEntrancesFragment that also receives the control's
 * clicks. Errors and lost connection share one banner: showError fills it and hides it after a
 * delay, while updateConnectionBanner shows or hides it directly. onResume and onPause keep
 * isScreenVisible current so that delayed banner work skips a paused screen.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances.ManageEntrancesFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.segmentedControl.SegmentedControl;

import butterknife.BindView;
import butterknife.ButterKnife;

import errors.ApiException;

import java.util.List;

import org.parceler.Parcels;

import app.media.AppUtils;

public class ManageEntrancesActivity extends BaseActivityFragment {

    /**
     * Created only when the launch intent carries extras; otherwise it stays null.
     */
    private ManageEntrancesFragment fragment;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.no_connection_banner)
    public LinearLayout mNoConnectionBanner;

    @BindView(R.id.error_message_tv)
    public TextView mErrorMessageText;

    public SegmentedControl segmentedControl;

    /** True from onResume to onPause: the error banner is only touched while on screen. */
    private boolean isScreenVisible;

    /**
     * Marks this screen as one that signs out on an expired session; BaseActivity.handleErrorCode
     * does that for code 999 on every screen, so nothing else reads it.
     */
    private boolean shouldLogOut;


    private void setupActionBar() {
        // The view is inflated without a parent, so it gets its ActionBar layout params only once
        // setCustomView places it in the bar; the cast and the width change below depend on that
        // step having run.
        View actionBar = LayoutInflater.from(this).inflate(R.layout.manage_entrances_custom_action_bar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(actionBar);
        }

        androidx.appcompat.app.ActionBar.LayoutParams layoutParams = (androidx.appcompat.app.ActionBar.LayoutParams) actionBar.getLayoutParams();
        actionBar.getLayoutParams().width = AppUtils.dpToPx(getResources(), 300);

        // The root of the inflated layout must be a SegmentedControl, or this cast throws
        // ClassCastException.
        segmentedControl = (SegmentedControl) actionBar;
        segmentedControl.setDividerVisibility(View.GONE);
        segmentedControl.setSelectedTextColor(AppUtils.getPrimaryColor(this));

        layoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Copies every entry of the given bundle into the intent; onCreate forwards them unchanged to
     * the fragment.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ManageEntrancesActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Wraps the list with Parceler under the "ENTRANCES" key; onCreate passes the whole extras
     * bundle on, so the fragment finds the list there.
     */
    public static void startWithEntrances(Activity activity, List<Entrance> entrances) {
        Intent intent = new Intent(activity, ManageEntrancesActivity.class);
        intent.putExtra("ENTRANCES", Parcels.wrap(entrances));
        activity.startActivity(intent);
    }


    @Override
    public void showError(final Exception e) {
        final String errorCode;
        final String errorMessage;

        if (e instanceof ApiException) {
            errorCode = ((ApiException) e).getErrorCode();
            errorMessage = ((ApiException) e).getErrorMessage(this);
        } else {
            // Any exception that is not an ApiException maps to code "0" and the generic error
            // string.
            errorCode = "0";
            errorMessage = getString(R.string.error);
        }

        // The error code is handled before the visibility check, so a paused screen still reacts
        // to it; only the banner is skipped.
        handleErrorCode(errorCode);

        if (!isScreenVisible) return;

        mErrorMessageText.setText(errorMessage);
        mNoConnectionBanner.setVisibility(View.VISIBLE);

        // Hide the banner again after three seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the screen may have been paused during the three
                        // seconds.
                        if (!isScreenVisible) return;
                        mNoConnectionBanner.setVisibility(View.GONE);
                    }
                });
            }
        }, 3000);
    }

    /**
     * Uses the same banner and text view as showError, with no visibility check; the no-connection
     * text is set even when hiding, so it is already in place for the next show.
     */
    protected void updateConnectionBanner(boolean noConnection) {
        mErrorMessageText.setText(getString(R.string.no_connection));
        mNoConnectionBanner.setVisibility((noConnection) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isScreenVisible = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so that pending banner work stops touching views from this
        // point on.
        isScreenVisible = false;
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_entrance_activity);

        shouldLogOut = true;

        // Must follow setContentView, since the generated binding looks the views up in the
        // installed layout.
        ButterKnife.bind(this);

        setupToolbar("", mToolbar, false);
        // Must run before the fragment is wired below, because it assigns segmentedControl.
        setupActionBar();
        // Without extras, no fragment is added and the segmented control gets no click listener.
        if (getIntent().getExtras() != null) {
            fragment = ManageEntrancesFragment.newInstance(getIntent().getExtras());

            segmentedControl.setOnSegmentedControlClick(fragment);
            addFragment(fragment, R.id.main_activity_fragment_container, ManageEntrancesFragment.class.getSimpleName());
        }

        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
