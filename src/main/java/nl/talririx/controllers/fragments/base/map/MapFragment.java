/*
 * Hosts a Google map in a child SupportMapFragment and lays the app's controls over it: zoom
 * buttons, a follow user button, a north-follow button, and a side-button container that fades out
 * five seconds after use. initMapHelper wraps the shared mapHolder in a MapController overlay
 * manager. setUpViews, called once views are bound, configures the controls and requests the map
 * asynchronously. onMapReady stores the map in mapHolder, makes mapHolder the target of the
 * camera, marker, info window and click callbacks, and replays any state or camera update queued
 * earlier. Lifecycle methods start or stop the overlays through delayed main-thread posts, and
 * hold bus subscriptions only from onResume until onPause or onStop.
 */
package nl.talririx.controllers.fragments.base.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Timer;
import java.util.TimerTask;

import nl.talririx.controllers.activities.settings.SettingsActivity;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.fmcore.views.map.MapFollowNorthButton;
import nl.talririx.fmcore.views.map.MapFollowState;
import nl.talririx.fmcore.views.map.MapZoomButton;
import nl.talririx.fmcore.views.map.ZoomControlListener;
import nl.talririx.map.CameraState;
import nl.talririx.map.MapController;
import nl.talririx.map.MapOverlayManager;
import nl.talririx.mapevents.MapInfoWindowAdapter;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.models.bus.RouteViewVisibleBusProvider;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ScreenUtils;
import nl.talririx.views.MapWrapperLayout;
import nl.talririx.views.parking.Parking4411MapButton;

/**
 * Map fragment.
 *
 */
public class MapFragment extends BaseFragment implements OnMapReadyCallback {

    // region Bindings
    protected MapWrapperLayout mapWrapper;

    protected Button reportButton;

    protected View sideButtonsContainer;

    protected MapZoomButton zoomButtons;

    protected View followUserButton;

    protected Parking4411MapButton parkingButton;

    protected MapFollowNorthButton followNorthButton;
    /**
     * Created in initMapHelper; onDestroy and clearMapListener use it without a null check, so
     * they depend on initMapHelper having run first.
     */
    protected MapController overlayManager;

    // endregion

    // region Instance Vars
    /**
     * When true, the side buttons and the follow user button are hidden.
     */
    public boolean hideButtons = false;

    /**
     * Passed to the overlay manager together with the follow user button.
     */
    public boolean forceShowMyLocationButton = false;

    /**
     * Its map field stays null until onMapReady, so the zoom, follow and style code checks it
     * before use.
     */
    public nl.talririx.mapevents.MapController mapHolder = new nl.talririx.mapevents.MapController();

    // endregion

    // region Private Vars
    Timer hideTimer;

    /**
     * Bottom margin of the follow user button while the route view is visible in the touring
     * flavor; read from resources at the end of setUpViews and 0 before that.
     */
    private int drivingModeHeight;
    /**
     * Default margin of the follow user button, used as its left margin and as its bottom margin
     * while the route view is hidden.
     */
    private int followButtonMarginBottom;

    // endregion

    private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
    /**
     * Camera state given to the overlay manager in initMapHelper; setMapListener can replace it
     * before or after that point.
     */
    private CameraState mapListener = new CameraState();
    /**
     * Child fragment holding the actual GoogleMap; each setUpViews call creates a new one.
     */
    private SupportMapFragment mapFragment;

    public MapFragment() {
        // A retained instance skips onCreate and onDestroy when the activity is recreated, so
        // mapHolder and overlayManager persist while the views are rebuilt.
        setRetainInstance(true);
    }

    // region View Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    /**
     * Sets the margin of the follow user button correctly according to whether the driving mode panel is shown or not.
     *
     * @param enabled whether the route view is visible
     */
    private void updateButtonMargins(Boolean enabled) {
        // Skipped when the button is absent, for example after setUpViews has nulled it because
        // hideButtons is set. The left margin is always followButtonMarginBottom. The bottom
        // margin switches to drivingModeHeight only when enabled is true and the flavor is
        // touring; enabled=true in any other flavor keeps the default.
        if (followUserButton != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) followUserButton.getLayoutParams();
            params.setMargins(followButtonMarginBottom, 0, 0, (enabled
                    && BuildFlavor.isTouring()) ?
                    drivingModeHeight :
                    followButtonMarginBottom);
            followUserButton.setLayoutParams(params);
        }
    }

    private void applyMapStyle(Boolean nightmode) {
        // Unboxes the bus value. The day style is chosen whenever night mode is off or
        // mapHolder.nightModeDisabled is true. Before onMapReady nothing is applied or remembered.
        boolean nightmodeEnabled = nightmode;
        if (mapHolder.map != null) {
            // Failures while loading or applying the style are caught, and the current style
            // stays.
            try {
                mapHolder.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapHolder.context,
                        nightmodeEnabled && !mapHolder.nightModeDisabled.booleanValue()
                                ? R.raw.map_nightmode
                                : R.raw.map_daymode));
                return;
            } catch (Exception e) {
                new StringBuilder("Exception loading nightmode style: ").append(e);
                return;
            }
        }
    }

    /**
     * Called from onViewChanged once all bound views are set. It uses the zoom, north, wrapper,
     * side-container and parking views without null checks.
     */
    protected final void setUpViews() {
        // Only tablets in landscape shrink the controls: the follow and north buttons become 42 dp
        // squares, and the zoom buttons 42 dp wide by 90 dp tall.
        if (ScreenUtils.isTablet()) {
            if (!OrientationUtils.isPortrait(getContext())) {
                int size = DimensionUtils.dpToPx(42);

                followUserButton.getLayoutParams().width = size;
                followUserButton.getLayoutParams().height = size;

                zoomButtons.getLayoutParams().width = size;
                zoomButtons.getLayoutParams().height = DimensionUtils.dpToPx(90);

                followNorthButton.getLayoutParams().width = size;
                followNorthButton.getLayoutParams().height = size;
            }
        }

        // Set up the map
        mapWrapper.mapTouchListener = this::forwardMapTouch;

        // Set up the layout
        if (hideButtons) {
            sideButtonsContainer.setVisibility(View.GONE);
            followUserButton.setVisibility(View.GONE);
            // Once nulled, the overlay manager receives null for the button, updateButtonMargins
            // skips it and getFollowUserButton returns null.
            followUserButton = null;

            parkingButton.setHidden(true);
        }

        // Hook up the overlay manager
        overlayManager.setRecenterButton(followUserButton, forceShowMyLocationButton);
        mapWrapper.sizeChangedListener = overlayManager;

        // Create the map
        mapFragment = SupportMapFragment.newInstance();
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.mapContainer, mapFragment)
                .commit();
        mapFragment.getMapAsync(this);

        zoomButtons.zoomControlListener = new ZoomControlListener() {
            @Override
            public void onZoomIn() {
                // Store the increased base zoom level while HMP history is enabled
                if (HmpHistory.isEnabled()) {
                    // The stored base zoom rises by one only if the result stays at or below the
                    // map's max zoom. Without a map the bound is -1: a stored 14 becomes 15, fails
                    // 15 <= -1, and the preference stays unchanged.
                    float newLevel = AppPreferences.getFloat(getContext(), AppPreferences.userBaseZoomLevel) + 1f;

                    if (newLevel <= (mapHolder.map != null ? mapHolder.map.getMaxZoomLevel() : -1f)) {
                        AppPreferences.set(getContext(), AppPreferences.userBaseZoomLevel, Float.valueOf(newLevel));
                    }
                }

                // The camera zooms one level from its current position over 150 ms, separately
                // from the stored preference.
                if (mapHolder.map != null && mapHolder.map.getCameraPosition() != null) {
                    CameraPosition position = mapHolder.map.getCameraPosition();
                    mapHolder.animateCameraDuration(CameraUpdateFactory.newCameraPosition(CameraPosition.builder(position)
                            .zoom(position.zoom + 1f).build()), 150);
                }

                restartHideTimer();
            }

            @Override
            public void onZoomOut() {
                // Store the decreased base zoom level while HMP history is enabled
                if (HmpHistory.isEnabled()) {
                    float newLevel = AppPreferences.getFloat(getContext(), AppPreferences.userBaseZoomLevel) - 1f;

                    // Lower bound check. With no map the bound is -1, so a stored 14 becomes 13,
                    // passes 13 >= -1 and is stored.
                    if (newLevel >= (mapHolder.map != null ? mapHolder.map.getMinZoomLevel() : -1f)) {
                        AppPreferences.set(getContext(), AppPreferences.userBaseZoomLevel, Float.valueOf(newLevel));
                    }
                }

                if (mapHolder.map != null && mapHolder.map.getCameraPosition() != null) {
                    CameraPosition position = mapHolder.map.getCameraPosition();
                    // Rebuilds the position field by field, keeping target, bearing and tilt, with
                    // the zoom one level lower.
                    mapHolder.animateCameraDuration(CameraUpdateFactory.newCameraPosition(CameraPosition.builder()
                            .zoom(position.zoom - 1f)
                            .target(position.target)
                            .bearing(position.bearing)
                            .tilt(position.tilt)
                            .build()), 150);
                }

                restartHideTimer();
            }
        };

        // Created once and reused, so repeated setUpViews calls pass the same listener instance to
        // mapHolder.
        if (mapClickListener == null) {
            this.mapClickListener = this::onMapClick;
        }
        mapHolder.addMapClickListener(mapClickListener);

        followNorthButton.setMapFollowListener(this::onFollowModeChanged);

        // Pixel dimensions truncated to int, used by updateButtonMargins when the route view bus
        // emits after onResume.
        followButtonMarginBottom = (int) getResources().getDimension(R.dimen.map_follow_user_button_margin_bottom);
        drivingModeHeight = (int) getResources().getDimension(R.dimen.driving_mode_view_height_plus_shadow);
    }

    private GoogleMap.OnMapClickListener mapClickListener;

    /**
     * Passes raw touch state from the wrapper layout to the overlay manager, if one exists.
     */
    private void forwardMapTouch(boolean pressed, float x, float y) {
        if (overlayManager != null) {
            overlayManager.onMapTouched(pressed, x, y);
        }
    }

    /**
     * Toggles the side buttons and does nothing while hideButtons is set. A container that is not
     * visible fades in over 150 ms, hides the parking button as the animation starts and arms the
     * five second auto-hide. Otherwise any pending timer is cancelled without an instant hide, and
     * the container fades out, which shows the parking button again.
     */
    private void onMapClick(LatLng latLng) {
        if (hideButtons) {
            return;
        }

        if (sideButtonsContainer != null && sideButtonsContainer.getVisibility() != View.VISIBLE) {
            if (sideButtonsContainer != null) {
                sideButtonsContainer
                        .animate()
                        .alpha(1f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                sideButtonsContainer.setVisibility(View.VISIBLE);

                                if (parkingButton != null && !hideButtons) {
                                    parkingButton.setHidden(true);
                                }
                            }
                        })
                        .setDuration(150)
                        .start();
            }

            restartHideTimer();

        } else {
            hideSideButtonsNow(false);

            fadeOutSideButtons();
        }
    }

    /**
     * Every follow-mode change re-arms the auto-hide timer. Choosing FOLLOW_NORTH animates the
     * bearing to 0 over 150 ms only when HmpHistory is disabled, the map is ready and the bearing
     * is not already 0.
     */
    private void onFollowModeChanged(MapFollowState followState) {
        restartHideTimer();

        if (followState.equals(MapFollowState.FOLLOW_NORTH) && !HmpHistory.isEnabled()) {
            // Reset the bearing to north when north-follow mode is selected.
            if (mapHolder.map != null && mapHolder.map.getCameraPosition() != null) {
                CameraPosition position = mapHolder.map.getCameraPosition();
                if (position.bearing != 0f) {
                    mapHolder.animateCameraDuration(CameraUpdateFactory.newCameraPosition(CameraPosition.builder(position)
                            .bearing(0f).build()), 150);
                }
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    protected final void initMapHelper() {
        MapsInitializer.initialize(getContext());

        overlayManager = new MapController(getActivity(), mapHolder);
        if (mapListener != null) {
            overlayManager.setCameraState(mapListener);
        }

        // Show the overlays if we're fully visible
        if (!isAdded() || ((getParentFragment() == null || !getParentFragment().getUserVisibleHint())
                && !(getActivity() instanceof SettingsActivity))) {
            // Should start hidden
            postHideOverlays();

        } else {
            postShowOverlays();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the overlays and detaches the overlay manager from its map's listener lists. Each
        // layer then gets refresh2 before the list is cleared, and pending posts on the manager's
        // handler are dropped.
        overlayManager.stop();

        // Remove the map callbacks
        overlayManager.map.cameraChangeListeners.remove(overlayManager);
        overlayManager.map.markerClickListeners.remove(overlayManager);
        overlayManager.map.refreshListeners.remove(overlayManager);

        for (MapOverlayManager layer : overlayManager.layers) {
            layer.refresh2();
        }

        overlayManager.handler.removeCallbacksAndMessages(null);
        overlayManager.layers.clear();

        super.onDestroy();
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public final String getTitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no attached activity, overlays and subscriptions are both skipped.
        if (!isAdded()) {
            return;
        }

        // Show the overlays if parent fragment is visible
        if ((getParentFragment() != null && getParentFragment().getUserVisibleHint())
                || getActivity() instanceof SettingsActivity) {
            postShowOverlays();
        }

        // Added on every resume and dropped in onPause and onStop, so route view and night mode
        // updates reach the views only while resumed.
        addSubscription(RouteViewVisibleBusProvider.getRouteViewVisibleBus().subscribe(this::updateButtonMargins));
        addSubscription(NightmodeBusProvider.getNightmodeBus().subscribe(this::applyMapStyle));
    }

    @Override
    public void onPause() {
        // Phones hide overlays and side buttons on pause; tablets keep them until onStop.
        if (!ScreenUtils.isTablet()) {
            if (isAdded()) {
                postHideOverlays();
            }

            hideSideButtonsNow(true);
        }

        subscriptionManager.unsubscribeAll();

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (isAdded()) {
            postHideOverlays();
        }

        subscriptionManager.unsubscribeAll();

        hideSideButtonsNow(true);
    }
    // endregion

    // region Hide Buttons

    private void restartHideTimer() {
        // Cancels any pending hide and schedules a new one 5000 ms ahead on a fresh Timer. The
        // task runs on the Timer's thread, so the fade is posted to the container to run on the UI
        // thread.
        if (hideTimer != null) {
            hideTimer.cancel();
        }

        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                hideTimer = null;

                if (sideButtonsContainer != null) {
                    sideButtonsContainer.post(this::fadeOut);
                }
            }

            private void fadeOut() {
                fadeOutSideButtons();
            }

        }, 5000);
    }

    /**
     * Acts only while a hide timer is pending: it cancels the timer and, when immediate is true,
     * sets the container GONE and shows the parking button unless hideButtons is set. With no
     * pending timer nothing happens, even when immediate is true.
     */
    private void hideSideButtonsNow(boolean immediate) {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;

            if (immediate) {
                if (sideButtonsContainer != null) {
                    sideButtonsContainer.setVisibility(View.GONE);

                    if (parkingButton != null && !hideButtons) {
                        parkingButton.setHidden(false);
                    }
                }
            }
        }
    }

    /**
     * Fades the container to alpha 0 over 150 ms, then sets it GONE and shows the parking button.
     * The null checks in the end callback cover views cleared by onDestroyView during the
     * animation.
     */
    final void fadeOutSideButtons() {
        if (sideButtonsContainer != null) {
            sideButtonsContainer
                    .animate()
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (sideButtonsContainer != null) {
                                sideButtonsContainer.setVisibility(View.GONE);
                            }

                            if (parkingButton != null && !hideButtons) {
                                parkingButton.setHidden(false);
                            }
                        }
                    })
                    .setDuration(150)
                    .start();
        }
    }
    // endregion

    // region Overlays
    private void postShowOverlays() {
        if (overlayManager != null) {
            // Clearing the handler first keeps only the latest request: a hide followed within 100
            // ms by a show leaves just the show.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> showOverlays(), 100);
        }
    }

    private void showOverlays() {
        overlayManager.start();
    }

    private void postHideOverlays() {
        if (overlayManager != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> hideOverlays(), 100);
        }
    }

    private void hideOverlays() {
        overlayManager.stop();
    }
    // endregion

    public final void setMapListener(CameraState mapListener) {
        // Keeps the listener for a later initMapHelper and, when the overlay manager already
        // exists, passes it on at once.
        this.mapListener = mapListener;

        if (overlayManager != null) {
            overlayManager.setCameraState(mapListener);
        }
    }

    public final void clearMapListener() {
        // Removes only the parking layer from the overlay layers; the camera state set by
        // setMapListener stays in place.
        if (overlayManager.parkingLayer != null) {
            overlayManager.layers.remove(overlayManager.parkingLayer);
        }
    }

    // region Getters / Setters
    public final MapController getOverlayManager() {
        return overlayManager;
    }

    public final nl.talririx.mapevents.MapController getMapHolder() {
        return mapHolder;
    }

    public final View getFollowUserButton() {
        return followUserButton;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onMapReady(GoogleMap map) {
        // Called once the child SupportMapFragment's map exists. The built-in compass is enabled,
        // while the toolbar, zoom controls, my-location button and indoor maps are turned off in
        // favour of the fragment's own controls.
        Context context = getContext();
        mapHolder.map = map;
        map.setIndoorEnabled(false);
        mapHolder.context = context;
        if (mapHolder.map != null) {
            mapHolder.map.getUiSettings().setCompassEnabled(true);
            mapHolder.map.getUiSettings().setMapToolbarEnabled(false);
            mapHolder.map.getUiSettings().setZoomControlsEnabled(false);
            mapHolder.map.getUiSettings().setMyLocationButtonEnabled(false);
            mapHolder.map.getUiSettings().setIndoorLevelPickerEnabled(false);
            mapHolder.map.setOnCameraChangeListener(mapHolder);
            mapHolder.map.setOnCameraMoveStartedListener(mapHolder);
            mapHolder.map.setOnCameraMoveListener(mapHolder);
            mapHolder.map.setOnCameraIdleListener(mapHolder);
            mapHolder.map.setOnInfoWindowClickListener(mapHolder);
            mapHolder.map.setOnMarkerClickListener(mapHolder);
            mapHolder.map.setOnMapClickListener(mapHolder);
            mapHolder.map.setIndoorEnabled(false);
            // A preset info window adapter takes precedence; otherwise a MapInfoWindowAdapter over
            // mapHolder is installed.
            if (mapHolder.infoWindowAdapter != null) {
                mapHolder.map.setInfoWindowAdapter(mapHolder.infoWindowAdapter);
            } else {
                mapHolder.map.setInfoWindowAdapter(new MapInfoWindowAdapter(mapHolder));
            }
            // Queued state is restored before any queued camera update, so the camera update is
            // applied last.
            if (mapHolder.pendingState != null) {
                mapHolder.restorePendingState();
            }
            // Apply a camera update that was requested before the map was ready
            if (mapHolder.pendingCameraUpdate != null) {
                mapHolder.moveCamera(mapHolder.pendingCameraUpdate);
            }
            // Cleared even when it was null, so an update is replayed only once.
            mapHolder.pendingCameraUpdate = null;
            // Only the Talririx flavor adds the fixed HQ marker, titled from the app name string
            // and kept in mapHolder.hqMarker.
            if (BuildFlavor.isTalririx()) {
                mapHolder.hqMarker = mapHolder.map.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.fm_office))
                        .title(mapHolder.context.getString(R.string.common_talririx_hq,
                                mapHolder.context.getString(R.string.app_name)))
                        .draggable(false)
                        .position(new LatLng(52.039419, 5.550505)));
            }
            // Every registered map-loaded callback runs here, once per onMapReady call.
            for (GoogleMap.OnMapLoadedCallback callback : mapHolder.mapLoadedCallbacks) {
                callback.onMapLoaded();
            }
        }
    }
    // endregion
}
