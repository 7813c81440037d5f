/*
 * Hosts a Valsaren map view and keeps its camera following the user's position. onViewCreated
 * builds the overlay manager, wires up the buttons and seeds lastPosition. Once the SDK is
 * initialized, either at once or through a state listener, applyMapSettings configures the map,
 * attaches the tap, camera and position listeners and enters follow mode. updateFollowMode picks
 * followBearing or followNorth from followState. A gesture reported through CameraMovementHandler
 * calls stopFollowing and later restores follow mode. onStart resumes graphics, onStop pauses them
 * after a delay on the static mainHandler, and onDestroyView detaches the listeners.
 */
package nl.talririx.fmcore.views.map;

import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valsaren.sdk.Sdk;
import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.map.AutoZoomMode;
import com.valsaren.sdk.map.CameraPosition;
import com.valsaren.sdk.map.MapView;
import com.valsaren.sdk.map.MapView$CameraAnimationListener;
import com.valsaren.sdk.map.MapView$CameraController;
import com.valsaren.sdk.map.MapView$CameraMovementListener;
import com.valsaren.sdk.map.MapView$MapTapListener;
import com.valsaren.sdk.positioning.PositionManager;
import com.valsaren.sdk.routenavigation.RouteNavigator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import nl.talririx.fmcore.ColorIds;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.map.overlay.base.ReportOverlay;
import nl.talririx.fmcore.valsaren.ValsarenOverlayManager;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.models.bus.HideMapViewsBus;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.util.PreferenceKeys;

/**
 * Base fragment around a Valsaren map view. Every use of mapView and the three buttons is
 * null-checked, so any of them may stay unset. Subclasses react to map changes through
 * onMapStateChanged and to tapped reports through showReportDetails.
 */
public abstract class ValsarenFragment extends Fragment {

    /**
     * Cleared by stopFollowing and set again by updateFollowMode when it succeeds; the
     * follow-north listener moves the camera only while this is true.
     */
    public boolean followingUser = true;

    public MapView mapView;
    /**
     * Defaults to FOLLOW_BEARING, is replaced by the follow-north button's own state in
     * onViewCreated, and later by its listener.
     */
    public MapFollowState followState = MapFollowState.FOLLOW_BEARING;

    /**
     * Picks the night map scheme, but only when loadMapScheme next runs.
     */
    public boolean nightMode;

    /**
     * Set only when the SDK was not yet initialized at view creation, so that onDestroyView can
     * remove it if initialization never came.
     */
    private Sdk.StateChangeListener sdkStateListener;

    protected TimerTask hideTimer;

    /**
     * Cancelled in onDestroy; a cancelled java.util.Timer accepts no further tasks.
     */
    protected final Timer timer = new Timer();

    /**
     * A handler per instance on the main looper, carrying the delayed return to follow mode after
     * a gesture; onStop clears it.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Toggled by MapTapHandler and false by default.
     */
    public boolean controlsVisible;

    // Follow mode vars

    protected MapFollowUserButton followUserButton;

    public MapZoomButton zoomButton;

    public MapFollowNorthButton followNorthButton;

    public boolean autoFollowEnabled = true;


    /**
     * All subscriptions are dropped in onStop.
     */
    protected SubscriptionGroup locationTracker = new SubscriptionGroup();

    /**
     * MapTapHandler is inserted at index 0 in onViewCreated, and every entry is registered on the
     * map in applyMapSettings.
     */
    protected final ArrayList<MapView$MapTapListener> tapListeners = new ArrayList<>();

    /**
     * Given to the overlay manager when it is built and cleared in onDestroy.
     */
    protected final ArrayList<ReportOverlay<?>> reportList = new ArrayList<>();

    /**
     * Null until onViewCreated; read from outside through reportControllerOf.
     */
    private ValsarenOverlayManager reportController;

    /**
     * Camera target for both follow modes: taken from LocationState at view creation, then
     * replaced by each extrapolated position; null while no location is known.
     */
    public MapCoordinates lastPosition;

    /**
     * Starts from the current camera position only when the map view, its controller and that
     * position all exist, otherwise from an empty builder. The zoom is then replaced by the stored
     * preference, so follow moves keep the last zoom that zoomCamera saved.
     */
    public final CameraPosition.Builder createCameraPositionBuilder() {
        CameraPosition.Builder builder;

        MapView$CameraController cameraController;
        CameraPosition cameraPosition;
        MapView mapView = this.mapView;

        if (mapView != null && (cameraController = mapView.getCameraController()) != null && (cameraPosition = cameraController.getCameraPosition()) != null) {
            builder = new CameraPosition.Builder(cameraPosition);
        } else {
            builder = new CameraPosition.Builder();
        }

        Context context = getContext();
        // getContext is null while detached, and then the copied camera zoom stays.
        if (context != null) {
            builder.setZoom(PreferenceKeys.coreValsarenZoom.getFloat(context));
        }

        return builder;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Cancels a GraphicsPauser still pending from a recent onStop, so stopping and starting
        // within one second never pauses the graphics.
        mainHandler.removeCallbacksAndMessages(null);
        Sdk.getInstance().resumeGraphics();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (hideTimer != null) {
            hideTimer.cancel();
        }

        // Drops the pending return to follow mode so it cannot run while stopped.
        handler.removeCallbacksAndMessages(null);

        locationTracker.unsubscribeAll();

        mainHandler.removeCallbacksAndMessages(null);
        // The pause waits 1000 ms. Because mainHandler is static, clearing it also drops a pause
        // posted by any other instance.
        mainHandler.postDelayed(GraphicsPauser.INSTANCE, 1000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        tapListeners.clear();
        reportList.clear();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();
        // The manager shares reportList rather than receiving its own list.
        ValsarenOverlayManager valsarenOverlayManager = new ValsarenOverlayManager(context, reportList);
        valsarenOverlayManager.reportListener = new ReportDetailsFunction(this);
        reportController = valsarenOverlayManager;
        // Index 0 puts the fragment's own tap handler ahead of any listeners added earlier.
        tapListeners.add(0, this.tapListener);

        // Following starts as true, so the button that resumes following begins hidden.
        if (this.followUserButton != null) {
            this.followUserButton.setVisibility(View.GONE);
        }

        if (this.followUserButton != null) {
            // Does the same as the delayed run in CameraMovementHandler: stop any camera
            // animation, re-enter follow mode and post false on the bus.
            this.followUserButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MapView$CameraController cameraController;
                    MapView mapView = ValsarenFragment.this.mapView;
                    if (mapView != null) {
                        cameraController = mapView.getCameraController();
                        if (cameraController != null) {
                            cameraController.stopAnimation();
                        }
                    }

                    updateFollowMode();
                    HideMapViewsBus.getHideMapViews().post(Boolean.valueOf(false));
                }
            });
        }

        if (this.followNorthButton != null) {
            this.followNorthButton.setMapFollowListener(new MapFollowListener() {
                @Override
                public final void onMapFollowChanged(MapFollowState newState) {
                    // The new state is always kept and the subclass is always notified, but the
                    // camera is re-aimed only while following.
                    followState = newState;

                    if (followingUser) {
                        updateFollowMode();
                    }


                    onMapStateChanged();
                }
            });
        }


        if (this.zoomButton != null) {
            this.zoomButton.deactivateZoom();
        }

        if (this.zoomButton != null) {
            this.zoomButton.setZoomControlListener(new ZoomControlListener() {
                @Override
                public final void onZoomIn() {
                    Context context = getContext();
                    if (context != null) {
                        zoomCamera(context, true);
                    }
                }

                @Override
                public final void onZoomOut() {
                    Context context = getContext();
                    if (context != null) {
                        zoomCamera(context, false);
                    }
                }
            });
        }

        if (this.followNorthButton != null) {
            // A null state from the button leaves the current followState as it is.
            MapFollowState followState = this.followNorthButton.getFollowState();
            if (followState != null) {
                this.followState = followState;
            }
        }

        Location location = LocationState.getLocation();
        lastPosition = location != null ? new MapCoordinates(location.getLatitude(), location.getLongitude()) : null;

        Sdk instance = Sdk.getInstance();
        // Once the SDK is initialized, the settings are applied straight away. Otherwise the
        // listener applies them on INITIALIZED and removes itself, but only if the fragment is
        // still added; if not, it stays registered until onDestroyView.
        if (instance.getState() == Sdk.State.INITIALIZED) {
            applyMapSettings();
        } else {
            sdkStateListener = new Sdk.StateChangeListener() {
                @Override
                public final void onStateChanged(Sdk.State state) {
                    if (state == Sdk.State.INITIALIZED && isAdded()) {
                        applyMapSettings();
                        Sdk.getInstance().removeStateChangeListener(this);
                    }
                }
            };

            Sdk.getInstance().addStateChangeListener(sdkStateListener);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Three separate try blocks, so a failure while detaching listeners still lets the overlay
        // manager stop and the active map view get cleared.
        try {
            if (mapView != null) {
                MapView$CameraController cameraController = mapView.getCameraController();
                if (cameraController != null) {
                    cameraController.removeCameraMovementListener(cameraListener);
                }
            }

            if (mapView != null) {
                mapView.removeMapTapListener(tapListener);
            }

            Sdk instance = Sdk.getInstance();
            PositionManager positionManager = instance.getPositionManager();
            positionManager.removePositionListener(positionListener);


            if (sdkStateListener != null) {
                Sdk.getInstance().removeStateChangeListener(sdkStateListener);
                // Nulled so that a later view destruction does not remove it twice.
                sdkStateListener = null;
            }
        } catch (Exception e) {
            new StringBuilder("ValsarenFragment onDestroyView: ").append(e);
        }
        try {
            ValsarenOverlayManager valsarenOverlayManager = this.reportController;
            if (valsarenOverlayManager != null) {
                valsarenOverlayManager.stop();
            }
        } catch (Exception e) {
            new StringBuilder("ValsarenFragment onDestroyView: ").append(e);
        }
        try {
            Sdk.getInstance().setActiveMapView(null);
        } catch (Exception e) {
            new StringBuilder("ValsarenFragment onDestroyView: ").append(e);
        }
    }

    /**
     * The new zoom is the current zoom times 0.6 for zoomIn or times 1.4 for zoomOut, so 10
     * becomes 6 or 14. It is stored as the preference when the animation ends, and
     * createCameraPositionBuilder reads it back from there.
     */
    protected final void zoomCamera(Context context, boolean zoomIn) {
        MapView$CameraController cameraController;
        MapView mapView = this.mapView;
        if (mapView != null && (cameraController = mapView.getCameraController()) != null) {
            CameraPosition cameraPosition = cameraController.getCameraPosition();
            float zoom = cameraPosition.getZoom() * (zoomIn ? 0.6f : 1.4f);
            cameraController.animateCamera(
                    (new CameraPosition.Builder(cameraController.getCameraPosition())).setZoom(zoom).build(),
                    new MapView$CameraAnimationListener() {

                        @Override
                        public final void onAnimationEnded(boolean success) {
                            // The preference is written whatever success reports.
                            PreferenceKeys.coreValsarenZoom.setFloat(context, zoom);
                        }

                    });

            // Runs at once, before the animation has finished.
            onMapStateChanged();

        }
    }

    /**
     * Does nothing without a map view. Otherwise it makes the view the SDK's active one, draws the
     * route, sets the map options, starts the overlay manager and registers the three listeners
     * that onDestroyView removes. It ends by loading the scheme and entering follow mode.
     */
    protected final void applyMapSettings() {
        MapView mapView = this.mapView;
        if (mapView != null) {
            Sdk.getInstance().setActiveMapView(mapView);
            showRoute();

            mapView.setAutoZoomEnabled(true);
            mapView.setAutoZoomMode(AutoZoomMode.DIRECTION);
            mapView.setFollowGpsPosition(true);
            mapView.setFollowGpsDirection(true);
            mapView.setGpsPositionShown(true);
            mapView.setRouteLineColor(ContextCompat.getColor(mapView.getContext(), ColorIds.routeLine));
            mapView.setEventsShownOnMap(false);
            mapView.setUsersShownOnMap(false);
            mapView.setSpeedCamerasShownOnMap(false);
            mapView.setJamsShownOnMap(true);
            mapView.setPoiShownOnMap(false);
            ValsarenOverlayManager valsarenOverlayManager = this.reportController;
            if (valsarenOverlayManager != null) {
                valsarenOverlayManager.start(mapView);
            }

            mapView.getCameraController().addCameraMovementListener(cameraListener);
            // Only the listeners already in tapListeners at this point are registered; later
            // additions are not.
            for (MapView$MapTapListener listener : tapListeners) {
                mapView.addMapTapListener(listener);
            }

            Sdk instance = Sdk.getInstance();
            PositionManager positionManager = instance.getPositionManager();
            positionManager.addPositionListener(positionListener);
            loadMapScheme();
            updateFollowMode();
        }
    }

    /**
     * Called on a gesture: the SDK stops following both position and direction, and the button
     * shows so the user can resume.
     */
    protected final void stopFollowing() {
        if (this.mapView != null) {
            this.mapView.setFollowGpsDirection(false);
        }

        if (this.mapView != null) {
            this.mapView.setFollowGpsPosition(false);
        }

        if (this.followUserButton != null) {
            this.followUserButton.setVisibility(View.VISIBLE);
        }

        followingUser = false;
    }


    /**
     * The button is hidden and followingUser set to true only when the follow method throws
     * nothing; after an exception both stay as they were.
     */
    public final void updateFollowMode() {
        try {
            if (MapFollowState.FOLLOW_BEARING == followState) {
                followBearing();
            } else {
                followNorth();
            }

            if (followUserButton != null) {
                followUserButton.setVisibility(View.GONE);
            }

            followingUser = true;
        } catch (Exception e) {
            new StringBuilder("Exception trying to follow the user position: ").append(e);
        }
    }

    /**
     * Stops any running animation, then moves to lastPosition with a 55° tilt, keeping the
     * heading. When the animation ends, whether or not it succeeded, the GPS marker is anchored at
     * the horizontal centre 85% down the screen and following of direction and position is
     * switched back on. The callback reads this.mapView again because the view may have gone by
     * then.
     */
    private void followBearing() {
        stopCameraAnimation();

        CameraPosition.Builder cameraPositionBuilder = createCameraPositionBuilder();

        MapView mapView = this.mapView;
        if (mapView != null) {
            MapView$CameraController cameraController = mapView.getCameraController();
            if (cameraController != null) {
                CameraPosition cp = cameraPositionBuilder.setTargetLocation(lastPosition).setTilt(55f).build();

                cameraController.animateCamera(cp, new MapView$CameraAnimationListener() {
                    @Override
                    public final void onAnimationEnded(boolean success) {
                        MapView currentMapView = ValsarenFragment.this.mapView;
                        if (currentMapView != null) {
                            try {
                                currentMapView.setGpsPositionAnchorOnScreen(new PointF(0.5f, 0.85f));
                                currentMapView.setFollowGpsDirection(true);
                                currentMapView.setFollowGpsPosition(true);

                            } catch (Exception e) {
                                new StringBuilder("Exception with Valsaren SDK: ").append(e);
                            }
                        }
                    }
                });
            }
        }

    }


    /**
     * Like followBearing, but flat and facing north: tilt 0, heading 0. The marker is anchored at
     * the screen centre, and direction following stays off so the map keeps north up.
     */
    private void followNorth() {
        stopCameraAnimation();

        CameraPosition.Builder cameraPositionBuilder = createCameraPositionBuilder();

        MapView mapView = this.mapView;
        if (mapView != null) {
            MapView$CameraController cameraController = mapView.getCameraController();
            if (cameraController != null) {
                CameraPosition cp = cameraPositionBuilder.setTargetLocation(this.lastPosition).setTilt(0.0f).setHeading(0.0f).build();
                cameraController.animateCamera(cp, new MapView$CameraAnimationListener() {
                    @Override
                    public final void onAnimationEnded(boolean success) {
                        MapView currentMapView = ValsarenFragment.this.mapView;
                        if (currentMapView != null) {
                            try {
                                currentMapView.setGpsPositionAnchorOnScreen(new PointF(0.5f, 0.5f));
                                currentMapView.setFollowGpsDirection(false);
                                currentMapView.setFollowGpsPosition(true);
                            } catch (Exception e) {
                                new StringBuilder("Exception with Valsaren SDK: ").append(e);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the polyline of the current route on the map, or removes all routes when there is none.
     */
    protected static void showRoute() {
        Sdk instance = Sdk.getInstance();
        if (instance != null) {
            // With no navigator nothing is requested, so routes already drawn stay.
            RouteNavigator routeNavigator = instance.getRouteNavigator();
            if (routeNavigator != null) {
                if (routeNavigator.getRoute() == null) {
                    routeNavigator.getRouteVisualizerRequest().requestRemovingAll();
                } else {
                    routeNavigator.getRouteVisualizerRequest().requestDisplayingPolylineOfRoute(routeNavigator.getRoute());
                }
            }
        }
    }

    /**
     * Errors are caught so that a failed stop does not keep followBearing or followNorth from
     * starting the new animation.
     */
    private void stopCameraAnimation() {
        try {
            MapView$CameraController cameraController;
            MapView mapView = this.mapView;
            if (mapView != null) {
                cameraController = mapView.getCameraController();
                if (cameraController != null) {
                    cameraController.stopAnimation();
                }
            }
        } catch (Exception e) {
            new StringBuilder("Exception stopping camera animation: ").append(e);
        }
    }


    public final void loadMapScheme() {
        try {
            MapView mapView = this.mapView;
            if (mapView != null) {
                // The scheme name depends only on nightMode.
                String appendix = nightMode ? "Custom-Night-Car@2x" : "Custom-Day-Car@2x";
                mapView.loadMapScheme(appendix);
            }
        } catch (Exception e) {
            new StringBuilder("Exception setting map scheme: ").append(e);
        }
    }

    /**
     * Called after a tap shows the controls, after a follow-north change and after a zoom.
     */
    public abstract void onMapStateChanged();

    /**
     * Reached from the overlay manager through ReportDetailsFunction.
     */
    public abstract void showReportDetails(BaseReport report);

    /**
     * Each listener is one fixed instance, so the object added in applyMapSettings is the same one
     * that onDestroyView removes.
     */
    private final MapTapHandler tapListener = new MapTapHandler(this);


    private final MapView$CameraMovementListener cameraListener = new CameraMovementHandler(this);

    private final PositionUpdateHandler positionListener = new PositionUpdateHandler(this);

    /**
     * Used by CameraMovementHandler; returns null before onViewCreated.
     */
    public static final ValsarenOverlayManager reportControllerOf(ValsarenFragment fragment) {
        return fragment.reportController;
    }




    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Static and shared by all instances; it carries the delayed GraphicsPauser.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

}
