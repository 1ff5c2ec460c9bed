/*
 * Shows a screen that walks the user through two requirements for location tracking: granting
 * fine-location permission and turning on the device's location setting. Each requirement has a
 * button, and updateButtonState switches it between a pending look and a completed look. The
 * permission button requests the permission. The GPS button launches a resolution dialog from a
 * ResolvableApiException passed in earlier through setGpsResolver. Results come back through
 * onRequestPermissionsResult and onActivityResult. finishIfReady, which also runs two seconds
 * after every resume, notifies the LocationCallback once both conditions hold. The host should
 * create the fragment through newInstance and call setListener and setGpsResolver.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.checkLocationPermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.media.AppUtils;

import ui.fragments.BaseFragment;

import ui.images.ImageUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;

public class CheckLocationPermissionsFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the initial location-setting state; onViewCreated
     * reads it back.
     */
    private static final String EXTRA_LOCATION_STATUS = "EXTRA_LOCATION_STATUS";
    @BindView(R.id.location_permissions_allow_gps_button)
    public Button mGiveGpsPermissionBtn;
    @BindView(R.id.location_permissions_enable_gps_button)
    public Button mTurnGpsBtn;
    /**
     * finishIfReady notifies this listener and then drops it, so later calls do not notify again
     * unless setListener is called once more.
     */
    private LocationCallback listener;
    private Unbinder unbinder;
    /**
     * Whether device location is on. It starts from the argument read in onViewCreated and is set
     * to true when the resolution dialog returns RESULT_OK.
     */
    private Boolean locationEnabled;
    /**
     * Resolution for turning on the location setting. When it is null, startGpsResolution does
     * nothing.
     */
    private ResolvableApiException gpsResolver;
    @BindView(R.id.location_permissions_description_text)
    TextView mPermissionsFragmentText;

    /**
     * Only ACCESS_FINE_LOCATION is checked, so a coarse-location grant alone does not count.
     */
    private boolean hasLocationPermission() {
        return AppUtils.hasPermission(getContext(),Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Stores locationEnabled in the arguments, which Android keeps when it recreates the fragment.
     */
    public static CheckLocationPermissionsFragment newInstance(boolean locationEnabled) {
        CheckLocationPermissionsFragment fragment = new CheckLocationPermissionsFragment();

        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_LOCATION_STATUS, locationEnabled);
        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * Shows the system dialog for enabling location. The outcome arrives in onActivityResult under
     * request code 10, which must match the check there.
     */
    private void startGpsResolution() throws IntentSender.SendIntentException {
        if (gpsResolver != null) {
            gpsResolver.startResolutionForResult(getActivity(), 10);
        }
    }

    /**
     * Completed means the button is disabled and gets a gray background, primary-colored text and
     * a green check icon on the left. Pending means it is enabled, with white text on a
     * primary-tinted background. The method returns without changes when no activity is attached,
     * because every resource lookup here needs one.
     */
    private void updateButtonState(Button button, boolean completed) {
        if (getActivity() == null) {
            return;
        }

        if (completed) {
            button.setEnabled(false);
            button.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.round_shape_gray));
            button.setTextColor(AppUtils.getPrimaryColor(getActivity()));
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_green_24dp, 0, 0, 0);
        } else {
            button.setEnabled(true);
            button.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            button.setBackground(ImageUtils.tintDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.round_shape_white), AppUtils.getPrimaryColor(getActivity())));
        }
    }

    /**
     * Acts only when the permission is granted and location is on. It then calls onLocationReady
     * followed by onLocationStopped and clears the listener, so each listener is notified at most
     * once.
     */
    private void finishIfReady() {
        if (hasLocationPermission() && locationEnabled) {
            setInteractive(false);

            if (listener != null) {
                listener.onLocationReady();
                listener.onLocationStopped();
                listener = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.request_location_view, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onViewCreated and detaches the click listeners, so no
        // destroyed views stay referenced.
        unbinder.unbind();
    }

    public void setGpsResolver(ResolvableApiException gpsResolver) {
        this.gpsResolver = gpsResolver;
    }

    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    public void showPermissionDeniedError() {
        showToastResource(R.string.localization_permission_request_denied);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is read, which matches the single permission requested in
        // onClickGiveGpsPermissions. An empty array, as on an interrupted request, counts as
        // denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
            updateButtonState(mGiveGpsPermissionBtn, true);
        } else {
            // Re-enables the button so the user can ask again, since the click handler disabled it
            // before requesting.
            mGiveGpsPermissionBtn.setEnabled(true);
            showPermissionDeniedError();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-checks permission and GPS state two seconds after resuming.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishIfReady();
            }
        }, 2000);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before the view fields below are used. The returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        String appName = AppUtils.getAppLabel(getContext());
        String description = getResources().getString(R.string.gps_localization_request_desc, appName);
        mPermissionsFragmentText.setText(description);

        // Without arguments, the buttons keep their layout defaults and locationEnabled is not
        // read.
        if (getArguments() != null) {
            locationEnabled = getArguments().getBoolean(EXTRA_LOCATION_STATUS, false);

            // Example: permission granted but location off gives a completed permission button and
            // an active GPS button.
            updateButtonState(mGiveGpsPermissionBtn, hasLocationPermission());
            updateButtonState(mTurnGpsBtn, locationEnabled);
        }
        setInteractive(true);
    }

    @OnClick(R.id.location_permissions_enable_gps_button)
    public void onClickEnableGps() {
        // Does nothing once location is on. The button is disabled first to block repeat taps
        // while the dialog is open; onActivityResult re-enables it on cancel.
        if (!locationEnabled) {
            try {
                mTurnGpsBtn.setEnabled(false);
                startGpsResolution();
            } catch (IntentSender.SendIntentException e) {
                // A failure to send the intent is only printed.
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.location_permissions_allow_gps_button)
    public void onClickGiveGpsPermissions() {
        // Disabled before requesting so a second tap cannot start another request.
        // onRequestPermissionsResult re-enables it on denial.
        mGiveGpsPermissionBtn.setEnabled(false);
        if (!hasLocationPermission()) {
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
            AppUtils.requestPermissionsIfNeeded(getActivity(), permissions, 10);
        } else {
            // The permission is already held, so the button is just marked completed.
            updateButtonState(mGiveGpsPermissionBtn, true);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the code passed in startGpsResolution. Result codes other than OK and CANCELED
        // are ignored.
        if (requestCode == 10) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Records that location is on, so finishIfReady can complete if the permission
                    // is also granted.
                    locationEnabled = true;
                    updateButtonState(mTurnGpsBtn, true);
                    finishIfReady();
                    break;

                case Activity.RESULT_CANCELED:
                    mTurnGpsBtn.setEnabled(true);
                    showToastResource(R.string.gps_disable_error);
                    break;
            }
        }
    }

    /**
     * Implemented by the host. finishIfReady calls both methods, in this order, once both
     * requirements are met.
     */
    public interface LocationCallback {
        void onLocationReady();
        void onLocationStopped();
    }
}
