/*
 * Builds and drives the set of map overlay layers chosen by a CameraState, and manages whether the
 * camera follows the user. setCameraState discards the old layers, places the camera and creates
 * the new layers. start and stop hook the controller into the map's camera, marker and refresh
 * callbacks and the driving-state bus, and run each layer's start or stop hook. Camera changes fan
 * out to every layer and queue region and report lookups on one background thread. Touches and
 * marker clicks pause following, and a main-thread handler turns it back on after a delay taken
 * from resources while driving.
 */
package nl.talririx.map;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.talririx.fmcore.data.model.geohash.GeoHashPrecision;
import nl.talririx.fmcore.regions.RegionBoundsInstance;
import nl.talririx.fmcore.models.bus.DriveStateBuses;
import nl.talririx.fmcore.models.bus.HideMapViewsBus;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.country.CountryDetectorService;
import nl.talririx.fmcore.service.country.CountryDetectorSingleton;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.cits.CitsParkingPresenter;
import nl.talririx.maps.incidents.IncidentMapLayer;
import nl.talririx.maps.incidents.LbaMapLayer;
import nl.talririx.overlay.AvgSpeedCheckLoader;
import nl.talririx.overlay.FilteredIncidentLoader;
import nl.talririx.overlay.IncidentLoader;
import nl.talririx.overlay.MapSourceLayer;
import nl.talririx.overlay.PoliceHotspotLoader;
import nl.talririx.overlay.SpeedCamLoader;
import nl.talririx.overlay.SpeedTrapLoader;
import nl.talririx.overlay.TrafficJamLoader;
import nl.talririx.maps.parking.ParkingMapLayer;
import nl.talririx.routemap.RouteMapPresenter;
import nl.talririx.routemap.TileOverlayPresenter;
import nl.talririx.mapevents.RefreshListener;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.OnMapTouchListener;
import nl.talririx.views.OnSizeListener;

public final class MapController implements
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener,
        RefreshListener,
        OnSizeListener,
        OnMapTouchListener {

    //region VARIABLES
    public ParkingMapLayer parkingLayer;
    Integer requestId;
    Context context;
    CountryDetectorService locationService;
    /**
     * One thread, so RegionIdTask and ReportLoadTask from successive camera changes run one at a
     * time, in the order they were queued.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * A HashSet, so every loop over the layers visits them in no fixed order.
     */
    public Set<MapOverlayManager> layers;
    private CameraState cameraState;
    GeoHashPrecision currentSelection;
    private boolean stopped;
    private PointF lastTouch = null;
    private GpsLocationOverlay userLocation;

    //endregion

    public MapController(Context context, nl.talririx.mapevents.MapController map) {
        this.layers = new HashSet<>();
        this.requestId = 0b00100101;
        this.cameraState = new CameraState();
        this.currentSelection = null;
        // Starts true, so setCameraState before start() only builds layers. start() then runs
        // their start hook itself.
        this.stopped = true;

        this.context = context;
        locationService = CountryDetectorSingleton.getInstance(context);
        this.map = map;
    }

    public Handler handler = new Handler(Looper.getMainLooper());
    public nl.talririx.mapevents.MapController map;
    private View recenterButton;
    private SubscriptionGroup subscriptions = new SubscriptionGroup();

    /**
     * Synchronized so two callers cannot interleave tearing down and rebuilding the layers. The
     * new state is stored only as the last step, so code reading cameraState sees the previous
     * state until the rebuild finishes.
     */
    public final synchronized void setCameraState(CameraState cameraState) {
        //clear all previous layers/presenters

        if (layers.size() > 0) {
            // Old layers get refresh2 before the set is emptied. After clear() this controller no
            // longer holds them.
            for (MapOverlayManager pres : layers) {
                pres.refresh2();
            }
            layers.clear();
        }
        // A fixed target wins over fitBounds. Any exception from the move is caught, and the
        // camera stays where it was.
        if (cameraState.target != null) {
            try {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraState.target, cameraState.zoom));
            } catch (Exception e) {
                new StringBuilder().append("Exception moving to default camera target: ").append(e.toString());
            }
        } else if (cameraState.fitBounds) {
            // Bounds are looked up for the current session mode and fitted to the full display
            // size with 150 pixels of padding. A null result leaves the camera unchanged.
            LatLngBounds latLngBounds = RegionBoundsInstance.getInstance(context).getBounds(Integer.valueOf(SessionSettings.getMode()));
            if (latLngBounds != null) try {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels, 150));
            } catch (Exception ignored) {

            }
        }

        if (cameraState.showUserLocation) {
            userLocation = new GpsLocationOverlay(context, map);
            // With a fixed target, auto-centre starts off. When a recenter button is set, the
            // block below switches it on again and hides the button.
            if (cameraState.target != null) {
                userLocation.setAutoCenter(false);
            }
            userLocation.updateLocation(LocationUtilsKt.getLocationOrDefault(context));
            layers.add(userLocation);
            if (recenterButton != null) {
                recenterButton.setVisibility(View.GONE);
                userLocation.setAutoCenter(true);
            }
        } else {
            if (recenterButton != null) {
                recenterButton.setVisibility(View.GONE);
            }
        }

        //region LAYERS
        if (cameraState.showSpeedTraps) {
            layers.add(new SpeedTrapLoader(context, map));
        }
        if (cameraState.showSpeedCams) {
            layers.add(new SpeedCamLoader(context, map));
        }
        if (cameraState.showAvgSpeedChecks) {
            layers.add(new AvgSpeedCheckLoader(context, map));
        }
        // Incidents add two loaders together.
        if (cameraState.showIncidents) {
            layers.add(new FilteredIncidentLoader(context, map));
            layers.add(new IncidentLoader(context, map));
        }
        if (cameraState.showTrafficJams) {
            layers.add(new TrafficJamLoader(context, map));
        }
        if (cameraState.showLbaLayer) {
            layers.add(new LbaMapLayer(context, map));
        }
        if (cameraState.showPoliceHotspots) {
            layers.add(new PoliceHotspotLoader(context, map));
        }
        if (cameraState.showMapSource) {
            layers.add(new MapSourceLayer(context, map));
        }
        if (cameraState.showRoute) {
            layers.add(new RouteMapPresenter(context, map));
        }
        if (cameraState.showTileOverlay) {
            layers.add(new TileOverlayPresenter(context, map));
        }
        if (cameraState.showIncidentLayer) {
            layers.add(new IncidentMapLayer(context, map));
        }
        // Both parking layers also need the build flavour to support them. When the report layer
        // is not built, parkingLayer keeps its previous value.
        if (BuildFlavor.hasCitsParking() && cameraState.showCitsParking) {
            layers.add(new CitsParkingPresenter(context, map));
        }

        if (BuildFlavor.hasParkingReports() && cameraState.showParkingReports) {
            parkingLayer = new ParkingMapLayer(context, map, cameraState.parkingFragment);
            layers.add(parkingLayer);
        }
//endregion

        if (!stopped) {
            for (MapOverlayManager layer : layers) {
                layer.pause(); // pause() runs the layer's start hook, onPause
            }
        }
        this.cameraState = cameraState;
    }

    /**
     * stopped is cleared once the listeners are added. From then on, setCameraState starts each layer as soon as it is
     * built.
     */
    public final void start() {
        // Driving-state updates are tracked in subscriptions so stop() can drop them all at once.
        subscriptions.track(DriveStateBuses.getBusDriveStateChanged()
                .subscribe(this::onDrivingStateChanged));

        for (MapOverlayManager layer : layers) {
            layer.pause();
        }

        map.addCameraChangeListener(this);
        map.addMarkerClickListener(this);
        map.addRefreshListener(this);
        stopped = false;
        // A map that was ready before this start gets its layers filled for where the camera is now.
        if (map.getCameraPosition() != null) onCameraChange(map.getCameraPosition());
    }

    private void onDrivingStateChanged(DrivingState drivingState) {
        if (drivingState.isDriving()) {
            // Schedules followDriver after the follow_user_automatically_after_millis delay.
            // Several driving events queue several calls, and pauseFollowing or stop cancel every
            // pending one.
            handler.postDelayed(this::followDriver, context.getResources().getInteger(R.integer.follow_user_automatically_after_millis));
        }
    }

    private void followDriver() {
        // The mode is checked again when the call runs, because driving may have ended during the
        // delay.
        if (userLocation != null && HmpHistory.getMode() == DrivingState.DRIVING) {
            userLocation.setAutoCenter(true);
        }
        if (recenterButton != null) {
            recenterButton.setVisibility(View.GONE);
        }
    }

    public final void stop() {
        subscriptions.unsubscribeAll();
        for (MapOverlayManager layer : layers) {
            // Each layer gets resume(), the call that pairs with pause() in start().
            layer.resume();
        }
        // A null token removes every pending callback, including scheduled followDriver and
        // resetFollowing runs.
        handler.removeCallbacksAndMessages(null);
        stopped = true;
    }

    /**
     * A null button is ignored and any earlier button stays. The click handler captures
     * autoCenterUser as passed here.
     */
    public final void setRecenterButton(View recenterButton, boolean autoCenterUser) {
        if (recenterButton != null) {
            this.recenterButton = recenterButton;
            if (!autoCenterUser) {
                if (recenterButton != null) {
                    recenterButton.setVisibility(View.GONE);
                }
            }
            this.recenterButton.setOnClickListener(view -> onRecenterClick(autoCenterUser, view));
        }
    }

    private void onRecenterClick(boolean autoCenterUser, View it) {
        if (autoCenterUser) try {
            // Jumps to the stored user position at the current zoom. Any exception is caught, and
            // the camera stays put.
            CameraPosition pos = CameraPosition.fromLatLngZoom(LocationState.getLatLng(), map.getZoom());
            map.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
        } catch (Exception e) {
        }

        else if (userLocation != null) {
            userLocation.setAutoCenter(true);
        }

        if (!autoCenterUser) {
            if (recenterButton != null) {
                recenterButton.setVisibility(View.GONE);
            }
        }
        // Posting false undoes the true that pauseFollowing posts on the same bus.
        HideMapViewsBus.getHideMapViews().post(false);
    }

    @Override
    public final void onMapTouched(boolean touching, float x, float y) {
        // Lifting the finger clears the start point, so the next touch measures from its own
        // start.
        if (!touching) {
            lastTouch = null;
            return;
        }

        // Only the first point of a touch is stored, so movement is measured from where the finger
        // went down, not from the previous event. Down at (100, 100) then (103, 104) stays under
        // the limit, but (100, 106) gives yDiff 6 > 5 and pauses following. Every later event past
        // the limit repeats pauseFollowing and refreshAll.
        if (lastTouch == null) {
            lastTouch = new PointF(x, y);
        } else {
            float xDiff = Math.abs(lastTouch.x - x);
            float yDiff = Math.abs(lastTouch.y - y);


            if (xDiff > 5f || yDiff > 5f) {
                pauseFollowing();
                map.refreshAll();
            }
        }
    }

    private void pauseFollowing() {
        // Does nothing unless the current state shows the user location.
        if (cameraState.showUserLocation) {
            if (userLocation != null) {
                userLocation.setAutoCenter(false);
                map.setCompassEnabled2(true);
                HideMapViewsBus.getHideMapViews().post(true);
            }
            // Pending followDriver or resetFollowing calls are dropped first, so the resume delay
            // restarts from this interaction. It is rescheduled only while driving.
            handler.removeCallbacksAndMessages(null);
            if (HmpHistory.getMode() == DrivingState.DRIVING) {
                handler.postDelayed(this::resetFollowing, context.getResources().getInteger(R.integer.follow_user_automatically_after_millis));
            }
            if (recenterButton != null) {
                recenterButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Works like followDriver, but also posts false on HideMapViews, undoing the true posted by
     * pauseFollowing.
     */
    private void resetFollowing() {
        if (userLocation != null && HmpHistory.getMode() == DrivingState.DRIVING) {
            userLocation.setAutoCenter(true);
        }
        if (recenterButton != null) {
            recenterButton.setVisibility(View.GONE);
        }


        HideMapViewsBus.getHideMapViews().post(false);
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        // Layers see the new position before the background lookups are queued.
        for (MapOverlayManager layer : layers) {
            layer.onCameraChange(cameraPosition);
        }

        LatLng target = cameraPosition.target;
        // Both tasks go on the single-thread executor, so the region lookup for a position
        // completes before its report load starts.
        new RegionIdTask(this, target).executeOnExecutor(executor, new Void[0]);
        LatLng latLng2 = cameraPosition.target;
        float zoom = cameraPosition.zoom;
        new ReportLoadTask(this, zoom, latLng2).executeOnExecutor(executor, new Void[0]);
    }

    @Override
    public final void onSizeChanged(int w, int h) {
        if (userLocation != null) {
            GpsLocationOverlay overlay = userLocation;
            // The view's new width and height are stored as the overlay's padding values.
            overlay.mapPaddingX = w;
            overlay.mapPaddingY = h;
        }
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        pauseFollowing();
        // Returning false lets Google Maps carry on with its default marker handling after
        // following is paused.
        return false;
    }

    @Override
    public final void refresh() {
        for (MapOverlayManager layer : layers) {
            layer.refresh();
        }
    }

}
