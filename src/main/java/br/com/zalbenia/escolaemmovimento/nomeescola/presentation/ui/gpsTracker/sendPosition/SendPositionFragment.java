/*
 * Runs the screen that shares the device's position while the user heads to the school's
 * entrances. It hosts a map and renders each TrackerState that SendPositionPresenter pushes
 * through onStateChanged, and it hands buttons, menu items and dialog choices back to the
 * presenter. Location arrives by two paths. A foreground LocationCallback lives between onResume
 * and onPause. A PendingIntent broadcast to UpdateLocationBroadcastReceiver starts once tracking
 * begins and lasts until stopLocationUpdates. Settings and permission checks run through
 * checkLocationSettings, a child CheckLocationPermissionsFragment and
 * SendPositionFragmentPermissionsDispatcher, and end in requestLocation, which also asks for the
 * map so onMapReady can notify the presenter.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.sendPosition;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ui.fragments.BaseFragment;
import entities.UserEntrance;
import entrances.SelectEntrancesListener;
import errors.RequestException;
import ui.images.ImageUtils;
import logging.Logger;
import navigation.MessageUtils;
import options.OnOptionSelectedListener;
import tracker.TrackerOptionsCallback;
import entrance.select.SelectEntrancesFragment;
import app.session.SessionCache;
import state.TrackerState;
import tracker.SendPositionPresenter;
import tracker.SendPositionView;
import app.media.AppUtils;
import app.media.NotificationHelper;

import br.com.zalbenia.escolaemmovimento.beityaacov.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.broadcastReceivers.UpdateLocationBroadcastReceiver;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.Entrance;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.gpsTracker.GpsNotification;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.MenuItem;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.SimpleFragmentActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.checkLocationPermissions.CheckLocationPermissionsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.editGpsNotifications.EditGpsNotificationsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.manageEntrances.activity.ManageEntrancesActivity;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.modal.GpsModalFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.gpsTracker.trackerOptions.TrackerOptionsFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.user.changeImage.ChangeProfilePicFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.components.AvatarView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import permissions.dispatcher.PermissionRequest;

/**
 * Interface de envio da localizacao para o navegador
 */
public class SendPositionFragment extends BaseFragment
        implements SendPositionView, OnMapReadyCallback
        , CheckLocationPermissionsFragment.LocationCallback, TrackerOptionsCallback
        , OnOptionSelectedListener, SelectEntrancesListener {


    /**
     * Created by showMapFragment during onViewCreated, so requestLocation, which calls getMapAsync
     * on it, must not run before the view exists.
     */
    private SupportMapFragment mapFragment;
    private LocationRequest fineLocationRequest;
    private LocationRequest serviceLocationRequest;
    /**
     * Replaced on every registerFinishReceiver call, so it always holds the most recently
     * registered receiver.
     */
    private BroadcastReceiver finishRequestReceiver;


    /**
     * Null until onMapReady runs; showCurrentLocation and showEntrances draw nothing while it is
     * null.
     */
    private GoogleMap googleMap;
    /**
     * The single own-position marker; showCurrentLocation replaces it on every fix and
     * stopTracking drops it when the map is cleared.
     */
    private Marker positionMarker;
    /**
     * Created in onViewCreated; onPrepareOptionsMenu returns early while it is still null.
     */
    private MenuItem arrivalMenuItem;
    private Unbinder unbinder;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    /**
     * Boxed flag set to false in onViewCreated; startLocationService unboxes it, so that method
     * needs the view to have been created first.
     */
    private Boolean locationServiceStarted;
    /**
     * Null until the first state arrives; isPositionReady reads null as false.
     */
    private Boolean positionReady;

    /**
     * The permissions child currently shown, kept so activity and permission results can be
     * forwarded to it.
     */
    private CheckLocationPermissionsFragment permissionsFragment;

    /**
     * Filled by getToolbarHost().inject(this) in onViewCreated, so no presenter call can happen
     * before then.
     */
    @Inject
    SendPositionPresenter presenter;

    @Inject
    SessionCache navigationHelper;

    @BindView(R.id.btn_init_navigation)
    Button mInitGpsTracker;

    @BindView(R.id.entrances_warning_view)
    View mWarningView;

    @BindView(R.id.entrances_warning_text_view)
    TextView mWarningMessage;

    @BindView(R.id.main_activity_fragment_container)
    View mMapContainer;

    @BindView(R.id.background_blur_view)
    View mBlurView;

    /**
     * Three avatar slots; showGpsNotifications fills at most these three, however many
     * notifications arrive.
     */
    @BindViews({R.id.gps_notification_total_img_1, R.id.gps_notification_total_img_2, R.id.gps_notification_total_img_3})
    List<AvatarView> mAvatars;

    @BindView(R.id.gps_notification_total_desc)
    TextView mGpsNotificationTotalDesc;

    @BindView(R.id.gps_notification_container)
    View mGpsNotificationContainer;

    @BindView(R.id.btn_manage_entrance)
    Button mManageEntrance;

    @BindView(R.id.intructions_view)
    View mInstructionsView;

    @BindView(R.id.view_loading_data)
    View mLoadingView;

    @BindView(R.id.loading_status_message)
    TextView mLoadingMessageTxv;


    @BindView(R.id.gps_distance_view)
    View mDistanceView;

    @BindView(R.id.gps_distance_txv)
    TextView mDistanceTxv;

    @BindView(R.id.permissions_fragment_container)
    View mPermissionsFragmentContainer;

    /**
     * Starts with an empty arguments bundle; the screen reads no arguments.
     */
    public static SendPositionFragment newInstance() {
        SendPositionFragment fragment = new SendPositionFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    //region SendPositionFragment

    private void showMapFragment() {
        // Each call builds a new map fragment and replaces the container, and googleMap is only
        // set once getMapAsync on this instance reports back.
        mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.main_activity_fragment_container, mapFragment)
                .commit();
    }

    /**
     * Built once and reused. It differs from the service request only in the max wait time
     * (5000 here, 1000 there), and the settings check also uses this request.
     */
    public LocationRequest getFineLocationRequest() {
        if (fineLocationRequest == null) {
            fineLocationRequest = new LocationRequest();
            fineLocationRequest.setInterval(5000L);
            fineLocationRequest.setFastestInterval(5000L);
            fineLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            fineLocationRequest.setMaxWaitTime(5000L);
        }
        return fineLocationRequest;
    }

    /**
     * Used only by startLocationService for the PendingIntent path. It is built once and reused
     * for the fragment's life.
     */
    public LocationRequest getServiceLocationRequest() {
        if (serviceLocationRequest == null) {
            serviceLocationRequest = new LocationRequest();
            serviceLocationRequest.setInterval(5000L);
            serviceLocationRequest.setFastestInterval(5000L);
            serviceLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            serviceLocationRequest.setMaxWaitTime(1000L);
        }
        return serviceLocationRequest;
    }

    /**
     * Returns null when getActivity() is null and no client exists yet; callers use the result without
     * checking, so they must run while getActivity() is non-null.
     */
    private FusedLocationProviderClient getLocationClient() {
        if (locationClient == null && getActivity() != null) {
            locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        }
        return locationClient;
    }

    /**
     * One instance is kept so removeLocationUpdates receives the same object that was registered.
     * A fresh instance per call would leave earlier registrations active.
     */
    private LocationCallback getLocationCallback() {
        if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Results without a last location are dropped rather than passed to the
                    // presenter as null.
                    if (locationResult.getLastLocation() != null) {
                        presenter.onLocationChanged(locationResult.getLastLocation());
                    }
                }
            };
        }
        return locationCallback;
    }

    /**
     * A fresh PendingIntent is built on each call, but with the same component, action and request
     * code 0, so it matches the registered one and stopLocationUpdates can remove it. FLAG_MUTABLE
     * lets the location provider add the result to the intent when it fires.
     */
    private PendingIntent getLocationPendingIntent() {
        final Intent intent = new Intent(getActivity(), UpdateLocationBroadcastReceiver.class);
        intent.setAction("br.com.zalbenia.escolaemmovimento.nomeescola.data.services.broadcastReceivers.action.PROCESS_UPDATE");
        return PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_MUTABLE);
    }

    private void resetView() {
    }

    private boolean hasFineLocationPermission() {
        return AppUtils.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Resets the overlays and hides the notification strip by passing null. Loading, the init
     * button and manage-entrance are left alone, so every status method sets those three itself.
     */
    private void hideAllViews() {
        mDistanceView.setVisibility(View.GONE);
        mBlurView.setVisibility(View.GONE);
        mInstructionsView.setVisibility(View.GONE);
        mWarningView.setVisibility(View.GONE);
        showGpsNotifications(null);
    }

    /**
     * Clears the tracker notification and both location paths before clearing the map.
     * positionMarker is nulled so the next fix does not try to remove a marker that is already
     * gone. The presenter is told last, and it may push a new state.
     */
    private void stopTracking() {
        NotificationHelper.cancelTrackerNotification(getContext());
        stopLocationUpdates();
        if (googleMap != null) {
            googleMap.clear();
            positionMarker = null;
        }
        this.presenter.cancelTracking(true);
    }

    /**
     * Also hides the loading message text, so only the bare loader shows.
     */
    private void showLoading() {
        hideAllViews();
        setLoadingVisible(true);
        setInitButtonVisible(false);
        setManageEntranceVisible(false);
        mLoadingMessageTxv.setVisibility(View.GONE);
    }

    private void showNoEntrancesError() {
        hideAllViews();
        setLoadingVisible(false);
        setInitButtonVisible(false);
        setManageEntranceVisible(false);
        mWarningView.setVisibility(View.VISIBLE);
        mWarningMessage.setText(R.string.gps_client_no_entrances_available_error);
    }

    /**
     * An in-progress search shows the loader and a toast. Otherwise the layout is built from the
     * flags, location and notifications carried by the state.
     */
    private void showSearchingStatus(TrackerState.Searching jobInfo) {
        if (jobInfo.isInProgress()) {
            showLoading();
            showToastResource(R.string.gps_retrieve_position);
        } else {
            hideAllViews();
            setLoadingVisible(false);
            setInitButtonVisible(jobInfo.getShowInitButton());
            setManageEntranceVisible(jobInfo.getShowManageEntrance());

            resetView();
            showCurrentLocation(jobInfo.getLocation());
            showGpsNotifications(jobInfo.getNotifications());

            // The blur strip's height follows how many buttons show: both give 156dp, one gives
            // 108dp. With none it stays hidden by hideAllViews, and the floor of an integer
            // constant leaves the value unchanged.
            if (jobInfo.getShowInitButton() && jobInfo.getShowManageEntrance()) {
                mBlurView.getLayoutParams().height = AppUtils.dpToPx(getResources(), (int) Math.floor(156));
                mBlurView.setVisibility(View.VISIBLE);
            } else if (jobInfo.getShowInitButton() || jobInfo.getShowManageEntrance()) {
                mBlurView.getLayoutParams().height = AppUtils.dpToPx(getResources(), (int) Math.floor(108));
                mBlurView.setVisibility(View.VISIBLE);
            }

            // -1 means no message, the same default the finish receiver uses for a missing
            // "MESSAGE_RES". A user-cancel message gets no dialog but still stops updates below.
            if (jobInfo.getMessageRes() > -1 && jobInfo.getMessageRes() != R.string.gps_client_user_cancel) {
                actionListener.showDialog(jobInfo.getMessageRes(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, null);
            }

            // Any message means the request has ended, so both the PendingIntent and the callback
            // registrations are removed.
            if (jobInfo.getMessageRes() > -1) {
                stopLocationUpdates();
            }

            // When no button or blur is showing, the warning view appears with the text it last
            // held. This is skipped for the username "test".
            if (mInitGpsTracker.getVisibility() == View.GONE
                    && mManageEntrance.getVisibility() == View.GONE
                    && mBlurView.getVisibility() == View.GONE
                    && getCurrentUser().getUsername().compareTo("test") != 0) {
                mWarningView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the background path, draws the entrances and then the user's marker, and moves the
     * camera to the user. positionReady is set here, and onStateChanged then invalidates the menu
     * so the cancel item appears.
     */
    private void showTrackingStatus(TrackerState.Tracking jobCompletion) {
        hideAllViews();
        setLoadingVisible(false);
        setInitButtonVisible(false);
        setManageEntranceVisible(false);
        showDistance(jobCompletion);
        // Returns at once when the PendingIntent path is already registered, so repeated Tracking
        // states do not register it twice.
        startLocationService();
        resetView();
        showEntrances(jobCompletion.getEntrances());
        this.showCurrentLocation(jobCompletion.getLocation());
        this.positionReady = true;
        mInstructionsView.setVisibility(View.VISIBLE);
        NotificationHelper.buildTrackerNotification(getActivity());
    }

    /**
     * A RequestException supplies a message built with the activity; any other exception shows the
     * generic error text. The exception is always passed on to actionListener.handleError.
     */
    private void showErrorStatus(TrackerState.Failure jobError) {
        Exception ex = jobError.getException();
        hideAllViews();
        setLoadingVisible(false);
        setInitButtonVisible(false);
        setManageEntranceVisible(false);
        mWarningView.setVisibility(View.VISIBLE);
        if (ex instanceof RequestException) {
            mWarningMessage.setText(((RequestException) ex).getMessage(getActivity()));
        } else {
            mWarningMessage.setText(R.string.error);
        }
        actionListener.handleError(jobError.getException());
    }

    /**
     * Also moves the manage-entrance button. With the init button visible it sits below it with a
     * 30/0/30/20 dp margin; otherwise the BELOW rule is removed and every margin is 30dp. The SDK
     * 17 guard exists because RelativeLayout.removeRule needs API 17.
     */
    private void setInitButtonVisible(Boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        mInitGpsTracker.setVisibility(v);

        if (Build.VERSION.SDK_INT >= 17) {
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mManageEntrance.getLayoutParams();

            int start = 0;
            int top = 0;
            int end = 0;
            int bottom = 0;

            if (visible) {
                ll.addRule(RelativeLayout.BELOW, R.id.btn_init_navigation);
                start = AppUtils.dpToPx(getResources(), 30);
                top = AppUtils.dpToPx(getResources(), 0);
                end = AppUtils.dpToPx(getResources(), 30);
                bottom = AppUtils.dpToPx(getResources(), 20);
            } else {
                ll.removeRule(RelativeLayout.BELOW);
                start = AppUtils.dpToPx(getResources(), 30);
                top = AppUtils.dpToPx(getResources(), 30);
                end = AppUtils.dpToPx(getResources(), 30);
                bottom = AppUtils.dpToPx(getResources(), 30);
            }
            ll.setMargins(start, top, end, bottom);
            mManageEntrance.setLayoutParams(ll);
        }
    }

    private void setLoadingVisible(Boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        mLoadingView.setVisibility(v);
    }

    private void setManageEntranceVisible(Boolean visible) {
        int v = visible ? View.VISIBLE : View.GONE;
        mManageEntrance.setVisibility(v);
    }

    /**
     * The distance is divided by 1000 for kilometres. 850 gives 0.85, which is at most 1, so the
     * metres string gets 850. 2500 gives 2.5, which goes to the km string. Exactly 1000 gives 1.0
     * and still uses metres. A null or non-positive distance hides the view.
     */
    private void showDistance(TrackerState.Tracking jobCompletion) {
        Float distance = jobCompletion.getDistance();
        if (distance != null && distance > 0) {
            mDistanceView.setVisibility(View.VISIBLE);
            Float distanceKM = distance / 1000f;
            if (distanceKM <= 1f) {
                mDistanceTxv.setText(getResources().getString(R.string.gps_distance_only_meters, jobCompletion.getDistance()));
            } else {
                mDistanceTxv.setText(getResources().getString(R.string.gps_distance_only_km, distanceKM));
            }
        } else {
            mDistanceView.setVisibility(View.GONE);
        }
    }

    /**
     * Names are joined with a leading ", " that is cut off afterwards. Two clients A and B build
     * ", A" and then ", A, B", which becomes "A, B". An entry with neither a client nor the own
     * user adds no name and puts null url and name into its avatar slot.
     */
    private void showGpsNotifications(List<GpsNotification> gpsUsers) {
        if (gpsUsers == null || gpsUsers.size() == 0) {
            mGpsNotificationContainer.setVisibility(View.GONE);
        } else {
            mGpsNotificationContainer.setVisibility(View.VISIBLE);
            String names = "";
            for (int i = 0; i < gpsUsers.size(); i++) {
                GpsNotification notification = gpsUsers.get(i);
                String url = null, name = null;
                if (notification.getClient() != null) {
                    name = notification.getClient().name;
                    names = String.format("%s, %s", names, name);
                    url = notification.getClient().imageUrl;

                } else if (notification.getOwnUser()) {
                    name = getCurrentUser().getName();
                    names = String.format("%s, %s", names, name);
                    url = getCurrentUser().getImageURL();
                }
                // Only the first three entries get an avatar, while the count in the description
                // uses the full list size.
                if (i < mAvatars.size()) {
                    mAvatars.get(i).setNames(url, name);
                }
            }

            for (int j = 0; j < mAvatars.size(); j++) {
                if (j >= gpsUsers.size()) {
                    mAvatars.get(j).setVisibility(View.GONE);
                } else {
                    mAvatars.get(j).setVisibility(View.VISIBLE);
                }
            }

            ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) mGpsNotificationTotalDesc.getLayoutParams();
            // The description is anchored after the last visible avatar, and any size of three or
            // more anchors it to the third.
            p.startToEnd = gpsUsers.size() == 1 ? R.id.gps_notification_total_img_1 :
                    (gpsUsers.size() == 2 ? R.id.gps_notification_total_img_2 : R.id.gps_notification_total_img_3);

            // When no name was added, names stays empty and the cut is skipped; when any name was
            // added it starts with ", ", so dropping two characters removes just that prefix.
            if (names.length() > 1) {
                names = names.substring(2);
            }
            // One notification uses the singular text with only the names; more use the plural
            // text with the count and the names.
            if (gpsUsers.size() == 1) {
                mGpsNotificationTotalDesc.setText(getString(R.string.gps_pending_notification_desc, names));
            } else {
                mGpsNotificationTotalDesc.setText(getString(R.string.gps_pending_notifications_desc, gpsUsers.size(), names));
            }
        }
    }

    /**
     * Registers the PendingIntent path. onPause does not remove it, so these updates go on while
     * the screen is paused, until stopLocationUpdates runs. On a SecurityException the flag stays
     * false, so a later Tracking state tries again.
     */
    private void startLocationService() {
        if (locationServiceStarted) return;
        try {
            getLocationClient().requestLocationUpdates(getServiceLocationRequest(), getLocationPendingIntent());
            locationServiceStarted = true;
            Logger.e("startLocationService");
        } catch (SecurityException e) {
            showToast(getResources().getString(R.string.gps_tracker_error));
        }
    }

    /**
     * The old callback is removed before requesting again so repeated calls, from onResume and from
     * requestLocation, never leave two registrations of the same callback.
     */
    private void startFragmentLocationUpdates() {
        try {
            removeLocationCallback();
            if (hasFineLocationPermission()) {
                getLocationClient().requestLocationUpdates(getFineLocationRequest(), getLocationCallback(), null);
                Logger.e("startFragmentLocationUpdates");
            }
        } catch (SecurityException e) {
            showToast(getResources().getString(R.string.gps_tracker_error));
        }

    }

    /**
     * Removes only the foreground callback and leaves the PendingIntent path alone. Without
     * fine-location permission it removes nothing.
     */
    private void removeLocationCallback() {
        if (hasFineLocationPermission()) {
            getLocationClient().removeLocationUpdates(getLocationCallback());
        }
    }

    /**
     * Removes both paths. The started flag is reset only inside the permission check, so without
     * permission it keeps its old value.
     */
    private void stopLocationUpdates() {
        if (hasFineLocationPermission()) {
            getLocationClient().removeLocationUpdates(getLocationPendingIntent());
            getLocationClient().removeLocationUpdates(getLocationCallback());
            locationServiceStarted = false;
        }
    }

    /**
     * A new receiver is created on every call and unregisterFinishReceiver removes only the latest
     * one, so each register must be paired with an unregister (onResume and onPause do this).
     */
    private void registerFinishReceiver() {
        // Reads the message resource from the broadcast, defaulting to -1. Updates are stopped
        // before the presenter is told, so the presenter sees the request already ended.
        final IntentFilter intentFilter = new IntentFilter("br.com.zalbenia.escolaemmovimento.nomeescola.data.services.intents.action.FINISH_GPS_REQUEST");
        finishRequestReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    int errorMessage = intent.getIntExtra("MESSAGE_RES", -1);
                    stopLocationUpdates();
                    presenter.onGpsRequestFinished(errorMessage);
                }
            }
        };

        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(finishRequestReceiver, intentFilter);
        }
    }

    private void unregisterFinishReceiver() {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(finishRequestReceiver);
        }
    }

    /**
     * rae is non-null when the settings failure can be resolved by a system dialog.
     * locationEnabled is true when the settings passed but the permission is missing. The child
     * reports back through LocationCallback (onLocationReady, onLocationStopped).
     */
    private void showPermissionsFragment(ResolvableApiException rae, boolean locationEnabled) {
        mPermissionsFragmentContainer.setVisibility(View.VISIBLE);
        this.permissionsFragment = CheckLocationPermissionsFragment.newInstance(locationEnabled);
        this.permissionsFragment.setListener(this);
        this.permissionsFragment.setGpsResolver(rae);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.permissions_fragment_container, this.permissionsFragment, CheckLocationPermissionsFragment.class.getSimpleName())
                .commit();
    }

    //endregion

    //region BaseFragment

    @Override
    public boolean isCancelable() {
        // Cancelable only while the presenter's current state is Tracking.
        if (this.presenter.getCurrentState() instanceof TrackerState.Tracking) {
            return true;
        }
        return false;
    }

    /**
     * The one-off result from getLastLocation() goes to the presenter first, then continuous updates start and
     * the map is requested. A SecurityException is only logged.
     */
    public void requestLocation() {
        try {
            // getLastLocation can deliver null, and unlike the callback path this result reaches
            // the presenter unchecked.
            getLocationClient().getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    presenter.onLocationChanged(location);
                }
            });
            startFragmentLocationUpdates();
            // The map is requested on every call, so onMapReady and presenter.onMapReady can run
            // more than once.
            this.mapFragment.getMapAsync(this);
        } catch (SecurityException e) {
            Logger.w("SecurityException");
        }
    }

    @Override
    public void onConfirm() {
        // A positive answer in a confirmation dialog; onDecline sends false for the same prompt.
        this.presenter.onConfirmation(true);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh ends tracking entirely: notification, location updates and map drawings.
        this.stopTracking();
    }

    //endregion

    //region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.send_position_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound and dependencies injected before anything below touches views or the
        // presenter.
        this.unbinder = ButterKnife.bind(this, view);
        getToolbarHost().inject(this);
        arrivalMenuItem = new MenuItem("ESTOU_CHEGANDO");
        // Reset on each new view so the background path can be started again.
        locationServiceStarted = false;

        if (getContext() != null) {
            // Both buttons are tinted with the host's primary color; this is skipped when no
            // context is attached.
            mInitGpsTracker.setBackground(ImageUtils.tintDrawableMultiply(ContextCompat.getDrawable(getContext(), R.drawable.round_shape_white), actionListener.getPrimaryColor()));
            mManageEntrance.setTextColor(actionListener.getPrimaryColor());
            mManageEntrance.setBackground(ImageUtils.tintDrawableMultiply(ContextCompat.getDrawable(getContext(), R.drawable.round_shape_transparent_background), actionListener.getPrimaryColor()));
        }
        this.showMapFragment();
    }

    @Override
    public void onResume() {
        // The presenter is attached before updates start and the receiver is registered, so early
        // location results and finish broadcasts reach an attached presenter.
        super.onResume();
        actionListener.setScreenActive(true);
        this.presenter.attach(this);
        startFragmentLocationUpdates();
        registerFinishReceiver();
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the presenter stops first, then the foreground callback and the finish
        // receiver are removed. The PendingIntent path stays registered.
        this.presenter.stop();
        actionListener.setScreenActive(false);
        removeLocationCallback();
        unregisterFinishReceiver();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    @Override
    public int getRequestCode() {
        // The string resource id doubles as this screen's request code.
        return R.string.gps_client_exit_activity;
    }

    //endregion Lifecycle

    //region Options

    @Override
    public boolean hasOptions() {
        // Options exist only while a tracked position is ready.
        return this.isPositionReady();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (this.arrivalMenuItem == null) return;

        boolean positionReady = isPositionReady();

        // The cancel item and the action button follow positionReady: when ready, cancel shows
        // with the arrival item's selected title; otherwise cancel is hidden and the plain title
        // is used.
        android.view.MenuItem item = menu.findItem(R.id.action_cancel);

        if (positionReady) {
            item.setVisible(true);
            actionListener.updateActionButton(true, arrivalMenuItem.getSelectedTitle(), null);
        } else {
            item.setVisible(false);
            actionListener.updateActionButton(false, arrivalMenuItem.getTitleID(), arrivalMenuItem.getTitle());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.gps_tracker_menu, menu);
    }

    @Override
    public void onOptionSelected(android.view.MenuItem item) {
        // Cancel ends tracking the same way a refresh does.
        if (item.getItemId() == R.id.action_cancel) {
            stopTracking();
        }
    }


    /**
     * positionReady is cleared on every state and only showTrackingStatus sets it back to true;
     * the menu is invalidated at the end so onPrepareOptionsMenu and hasOptions read the new value.
     */
    @Override
    public void onStateChanged(TrackerState jobInfo) {
        // For the username "test", Loading goes straight to the settings check without a loader,
        // and Failure and NoEntrances states are not shown.
        boolean isTestUser = (getCurrentUser().getUsername().compareTo("test") == 0);
        positionReady = false;
        if (jobInfo != null) {
            if (jobInfo instanceof TrackerState.Loading) {
                showLoading();
                if (isTestUser) {
                    setLoadingVisible(false);
                    checkLocationSettings();
                }
            } else if (jobInfo instanceof TrackerState.Searching) {
                this.showSearchingStatus((TrackerState.Searching) jobInfo);
            } else if (jobInfo instanceof TrackerState.Failure) {
                if (!isTestUser) {
                    this.showErrorStatus((TrackerState.Failure) jobInfo);
                }
            } else if (jobInfo instanceof TrackerState.Tracking) {
                this.showTrackingStatus((TrackerState.Tracking) jobInfo);
            } else if (jobInfo instanceof TrackerState.NoEntrances) {
                if (!isTestUser) {
                    showNoEntrancesError();
                }
            }

        }
        if (this.getActivity() != null) this.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showTrackerOptions() {
        // The choices made in this dialog come back through the TrackerOptionsCallback methods
        // near the end of this class.
        TrackerOptionsFragment fragment = TrackerOptionsFragment.companion.newInstance();
        fragment.setOptionsCallback(SendPositionFragment.this);
        actionListener.showDialogFragment(fragment, "TrackerOptionsFragment");
    }

    //endregion Options

    @OnClick(R.id.btn_init_navigation)
    public void onInitNavigationClick() {
        this.presenter.initNavigation();
    }

    @Override
    public void sendArrivalMessage(String message) {
        this.presenter.sendArrivalMessage(message);
    }

    @Override
    public void requestArrivalMessage() {
        // With messages disabled, the arrival is sent at once with a null message instead of
        // opening the mode picker.
        if (this.presenter.isMessageEnabled()) {
            GpsModalFragment fragment = GpsModalFragment.companion.newInstance();
            fragment.setListener(SendPositionFragment.this);
            actionListener.showDialogFragment(fragment, "GpsModalFragment");
        } else {
            this.sendArrivalMessage(null);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for later drawing and lets the presenter push a state that can now be
        // drawn.
        this.googleMap = googleMap;
        this.presenter.onMapReady();
    }

    @Override
    public void showCurrentLocation(Location location) {
        // Does nothing without a location or a map. The old marker is removed first so only one
        // own-position marker exists, and the camera jumps to it at zoom 16.
        if (location != null && this.googleMap != null) {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            if (this.positionMarker != null) {
                this.positionMarker.remove();
                this.positionMarker = null;
            }
            this.positionMarker = this.googleMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_person_pin_circle_gray_48dp)).title("Sua Posição").visible(true));
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16.0F));
        }
    }

    public void showPermissionRationale(PermissionRequest request) {
        // Positive and negative dialog buttons proceed with or cancel the pending permission
        // request.
        actionListener.showDialog(R.string.localization_permission_request, v -> request.proceed(),
                v -> request.cancel());
    }

    @Override
    public void showPermissionsList() {
        MessageUtils.openMenuItem(getActivity(), null, new MenuItem("LIST_PERMISSIONS"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permissions child sees every activity result, including the codes handled below.
        if (this.permissionsFragment != null) this.permissionsFragment.onActivityResult(requestCode, resultCode, data);
        // Result of the entrance selection
        if (requestCode == 4) {
            if (resultCode == -20 && data != null) {
                // Activity results arrive before onResume, while the presenter is stopped from
                // onPause, so it is attached again before the selection is delivered.
                this.presenter.attach(SendPositionFragment.this);
                List users = (List) Parcels.unwrap(data.getParcelableExtra("REQUEST_OBJ_DATA"));
                this.presenter.onEntrancesSelected(users);
            }
        }

        // Result of the location settings resolution
        if (requestCode == 10) {
            // Result codes other than OK and CANCELED are ignored.
            if (resultCode == Activity.RESULT_OK) {
                this.presenter.onLocationSettingsSatisfied();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                this.showToastResource(R.string.gps_disable_error);
            }
        }
    }

    @Override
    public void checkLocationSettings() {
        if (getActivity() == null) {
            return;
        }
        // The settings check uses the fine request and always shows the dialog. Its listeners are
        // bound to the activity, so the Task drops them when the activity stops.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(getFineLocationRequest());
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(getActivity()).checkLocationSettings(builder.build());
        task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse response) {
                // Results can arrive after the view is gone, so they end here rather than touching
                // views.
                if (isViewDestroyed()) {
                    return;
                }
                // Settings are fine but the permission is missing: the child is shown with
                // locationEnabled true and no resolver.
                if (!hasFineLocationPermission()) {
                    showPermissionsFragment(null, true);
                    return;
                }
                presenter.onLocationSettingsSatisfied();
                // Runs requestLocation through the permissions dispatcher only after the presenter
                // has been told the settings are satisfied.
                SendPositionFragmentPermissionsDispatcher.requestLocationWithPermissionCheck(SendPositionFragment.this);
            }
        });
        task.addOnFailureListener(getActivity(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (isViewDestroyed()) {
                    return;
                }
                // A resolvable failure shows the child with its resolver. Any other failure shows
                // the child only when the permission is also missing; otherwise nothing happens.
                if (e instanceof ResolvableApiException) {
                    showPermissionsFragment((ResolvableApiException) e, false);
                } else if (!hasFineLocationPermission()) {
                    showPermissionsFragment(null, false);
                }
            }
        });
    }

    @Override
    public void onLocationReady() {
        // The child reports that location is usable, so the whole settings and permission check
        // runs again.
        checkLocationSettings();
    }

    public void showPermissionDeniedMessage() {
        this.showToastResource(R.string.localization_permission_request_denied);
    }

    public void showPermissionNeverAskMessage() {
        this.showToastResource(R.string.localization_permission_request_on_never_show_again);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result goes both to the child and to the dispatcher.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsFragment != null)
            // Resultado devolvido pelo Fragmento (Permitido ou Bloqueado)
            permissionsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resultado direto da permissao
        SendPositionFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onLocationStopped() {
        // Pops back to the child's tag and hides its container in any case.
        getChildFragmentManager().popBackStack(CheckLocationPermissionsFragment.class.getSimpleName(), 0);
        mPermissionsFragmentContainer.setVisibility(View.GONE);
    }

    @Override
    public void showEntranceSelection(List<UserEntrance> currentUsersEntrances) {
        // Starts the external selection screen with the user's current entrances and this fragment
        // as listener.
        SelectEntrancesFragment.startSelection(getActivity(), currentUsersEntrances, this);
    }

    @Override
    public void onEditNotificationsSelected() {
        this.presenter.editNotifications();
    }

    @Override
    public void onSelectEntrancesSelected() {
        this.presenter.selectEntrances();
    }

    @OnClick(R.id.btn_manage_entrance)
    public void onInitManageEntranceClick() {
        this.presenter.manageEntrances();
    }

    @OnClick(R.id.gps_notification_view)
    public void onPendingNotificationClick() {
        // Each of these clicks is handed straight to the presenter, which decides what to open.
        this.presenter.openPendingNotifications();
    }

    @Override
    public void showNoSelectableEntrancesError() {
        // An information dialog only; closing it triggers nothing further.
        actionListener.showDialog(R.string.gps_client_no_selectable_entrances_error, v -> {

        }, null);
    }

    @Override
    public void openManageEntrances(List<Entrance> entrances) {
        ManageEntrancesActivity.startWithEntrances(getActivity(), entrances);
    }

    @Override
    public void showChangeProfilePic() {
        // Opens the photo change for the user currently selected in the session.
        MessageUtils.openFragment(getActivity(), new MenuItem("UPDATE_PROFILE_PIC"), ChangeProfilePicFragment.FACTORY.newInstance(ChangeProfilePicFragment.FACTORY.createArguments(getSessionManager().getSelectedUser())), false);
    }

    @Override
    public void openEditNotifications(List<GpsNotification> ongoingNotifications) {
        // A screen of its own, so this one resumes (and reloads the pending notices) on return.
        MessageUtils.openMenuItem(
                        getActivity(), new MenuItem("EDIT_GPS_NOTIFICATIONS"),
                        EditGpsNotificationsFragment.Companion.newInstance(ongoingNotifications).getArguments(),
                        false);
    }

    @Override
    public void onDecline() {
        this.presenter.onConfirmation(false);
    }

    /**
     * The arrival mode picked in GpsModalFragment ("A_PE" or "CARRO").
     */
    @Override
    public void onOptionSelected(String option) {
        this.sendArrivalMessage(option);
    }

    // TrackerOptionsFragment rows: start, already here, update photo, authorizations.

    @Override
    public void onStartPeriodicSelected() {
        // Starting from the options dialog goes through the same entrance selection as
        // onSelectEntrancesSelected.
        this.presenter.selectEntrances();
    }

    @Override
    public void onStartAuthorizedSelected() {
        // The "already here" row tells the presenter the user has arrived.
        this.presenter.notifyArrived();
    }

    @Override
    public void onStartDocumentSelected() {
        this.showChangeProfilePic();
    }

    @Override
    public void onRequestAllSelected() {
        this.showPermissionsList();
    }

    /**
     * Each entrance gets a named marker and a circle whose radius is the virtual fence truncated
     * to an int. Nothing is drawn while the map is null or the fragment has no activity, because
     * the stroke color is read through the activity.
     */
    public void showEntrances(List<Entrance> entrances) {
        if (getActivity() == null) return;

        if (this.googleMap != null) {
            for (Entrance entrance : entrances) {
                LatLng point = new LatLng(entrance.getLatitude(), entrance.getLongitude());

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(point)
                        .title(entrance.getName())
                        .visible(true);

                this.googleMap.addMarker(markerOptions);

                CircleOptions circleOptions = new CircleOptions()
                        .center(point)
                        .radius(entrance.getVirtualRadiusFence().intValue())
                        .strokeColor(ContextCompat.getColor(getActivity(), R.color.gray))
                        .fillColor(0x550000FF)
                        .strokeWidth(0);

                this.googleMap.addCircle(circleOptions);
            }
        }
    }

    /**
     * Returns false until a Tracking state has been shown; every state change clears it again.
     */
    public Boolean isPositionReady() {
        if (this.positionReady == null) {
            this.positionReady = false;
        }
        return this.positionReady;
    }

    @Override
    public boolean isTouchEnabled() {
        // Touch is always enabled on this screen.
        return true;
    }

    /**
     * True once the view is gone or the fragment left its activity, so late task results must not
     * touch views.
     */
    private boolean isViewDestroyed() {
        return getView() == null || !isAdded();
    }
}
