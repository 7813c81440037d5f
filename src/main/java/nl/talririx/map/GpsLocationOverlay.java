/*
 * Draws the user's location marker, moves the camera to follow it, and, in some build flavors,
 * shows a parked-car marker while the user is idle. onPause reads the zoom and follow-north
 * preferences, subscribes to real-time locations on the main thread and to driving-state changes,
 * and registers for preference and map-loaded callbacks; onResume undoes this and removes the
 * marker. Each location update moves or creates the marker and, while autoCenter is set, reframes
 * the camera. The camera framing depends on the shared mapMode, followNorth, defaultZoom and
 * padding fields, which the preference and state callbacks keep up to date.
 */
package nl.talririx.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.geo.SphericalInterpolator;
import nl.talririx.fmcore.models.bus.DriveStateBuses;
import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.service.location.LocationService;
import nl.talririx.fmcore.state.HmpHistory;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.views.map.MapFollowState;
import nl.talririx.mapevents.MapController;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.maps.MapBounds;
import nl.talririx.markeranimation.MarkerAnimator;
import org.apache.commons.lang3.StringUtils;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Renders the current location of the user on the map and moves the camera along with it.
 */
public final class GpsLocationOverlay extends MapOverlayManager implements SharedPreferences.OnSharedPreferenceChangeListener, GoogleMap.OnMapLoadedCallback {

    /**
     * Subtracted from defaultZoom in the IDLE state, so the map zooms out by 5.5 levels in the
     * Touring flavor and by 2 levels otherwise.
     */
    private static final float idleZoomOffset = BuildFlavor.isTouring() ? 5.5f : 2f;

    private Marker locationMarker;

    private boolean autoCenter = true;
    private boolean followNorth = true;
    /**
     * Updated by onModeChanged. It picks the camera style in moveCamera and the marker icon, and
     * decides whether the parked marker is shown.
     */
    private DrivingState mapMode = DrivingState.defaultState();
    private Marker parkedMarker;
    private Location lastLocation = null;
    /**
     * Padding of the map on the y axes
     */
    public float mapPaddingY = 0f;
    /**
     * Padding of the map on the x axes
     */
    public float mapPaddingX = 0f;
    /**
     * Last zoom seen by onCameraChange. When a new location marker is created, its icon is chosen
     * from this value.
     */
    private float currentZoom = 20;
    /**
     * If this is set, the next update of the camera will not be animated, then set to false again.
     */
    private boolean firstMove = true;
    /**
     * Only a starting value; onPause and the preference listener replace it with the user's stored
     * zoom level.
     */
    private float defaultZoom = 16.5f;
	private List<Object> listeners = new ArrayList<>();

	public GpsLocationOverlay(Context context, MapController mapController) {
        super(context, mapController);
    }

    @Override
    public final void onPause() {
        // Places the marker at once from the stored or default location, before the first
        // real-time fix arrives.
        updateLocation(LocationUtilsKt.getLocationOrDefault(context));
        track(LocationBuses.getRealTimeBus().subscribe(this::updateLocation, AndroidSchedulers.mainThread()));
		track(DriveStateBuses.getBusDriveStateChanged().subscribe((state) -> onModeChanged(state)));

        defaultZoom = AppPreferences.getFloat(context, AppPreferences.userBaseZoomLevel);

        followNorth = MapFollowState.valueOf(AppPreferences.getString(context, AppPreferences.mapFollowStateNew)).equals(MapFollowState.FOLLOW_NORTH);
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
        mapWrapper.addMapLoadedCallback(this);

        // The parked position is taken from the cached last-known coordinates here, whereas mode
        // changes use the live location state.
        updateParkedMarker(mapMode, true);
    }

    @Override
    public final void onResume() {
        helper.unsubscribeAll();
        if ( locationMarker != null ) {
            locationMarker.remove();
        }
        locationMarker = null;
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
        mapWrapper.removeMapLoadedCallback(this);
    }

    @Override
    public final void onReset() {
        helper.unsubscribeAll();
        if ( locationMarker != null ) {
            locationMarker.remove();
        }
        locationMarker = null;
        autoCenter = true;
    }

    private void moveCamera(Location location) {
        CameraPosition.Builder cameraPositionBuilder = CameraPosition.builder();

        //Create a bounds if the distance is bigger than 150m, and if in motion.
        if ( mapWrapper.location != null && mapMode.isInMotion() && ( mapWrapper.location.distanceTo(location) > 150 ) ) {
            //Calculate the bearing
            float bearing = location.bearingTo(mapWrapper.location);
            LatLngBounds bounds = LatLngBounds.builder().include(LocationUtilsKt.toLatLng(location)).include(LocationUtilsKt.toLatLng(mapWrapper.location)).build();

            // Zoom level that fits the bounds, capped and zoomed out a bit
            int sizeX = (int) mapPaddingX;
            int sizeY = (int) mapPaddingY;
            LatLng northeast = bounds.northeast;
            LatLng southwest = bounds.southwest;
            // Each fraction is the share of the whole map that the bounds cover: the Mercator
            // height over PI for latitude, and the longitude span over 360, with 360 added when
            // the span crosses the antimeridian and comes out negative.
            double latFraction = ( MapBounds.mercatorY(northeast.latitude) - MapBounds.mercatorY(southwest.latitude) ) / Math.PI;
            double lngDiff = northeast.longitude - southwest.longitude;
            double lngFraction = ( lngDiff < 0.0 ? lngDiff + 360.0 : lngDiff ) / 360.0;
            // The zoom that fits both axes is capped at 21, reduced by 2.5 and capped again at 15.
            // For example, axis zooms of 17 and 18 give 17, then 14.5, which is below 15 and is
            // kept.
            float zoom = (float) Math.min(15.0, Math.min(Math.min(MapBounds.zoomLevel(sizeY, latFraction), MapBounds.zoomLevel(sizeX, lngFraction)), 21.0) - 2.5);
            cameraPositionBuilder.zoom(zoom);
            cameraPositionBuilder.tilt(45);
            cameraPositionBuilder.target(bounds.getCenter());
            cameraPositionBuilder.bearing(bearing);
            mapWrapper.removePadding("MyLocationOverlay");
            mapWrapper.setCompassEnabled2(false);
        } else {
            // Converts m/s to km/h and keeps only the part above 50, limited to 0–80. For example,
            // 25 m/s is 90 km/h, which gives 40. That yields a zoom offset of 1.0 when not
            // following north, and the offset never exceeds 2.0.
            float speed = Math.min(80, Math.max(0, location.getSpeed() * 3.6f - 50));
            float zoomOffset = followNorth ? 0 : speed * 0.025f;
            cameraPositionBuilder.target(new LatLng(location.getLatitude(), location.getLongitude()));
            // Only these three states set bearing and zoom; any other state only recentres the
            // target.
            switch ( mapMode ) {
                case IDLE_WHILE_DRIVING:
                case DRIVING:
                    if ( followNorth ) {
                        cameraPositionBuilder.bearing(0f);
                        mapWrapper.removePadding("MyLocationOverlay");
                    } else {
                        cameraPositionBuilder.bearing(location.getBearing());
                        cameraPositionBuilder.tilt(45);
                        // In heading-up driving, padding of half of mapPaddingY is applied.
                        mapWrapper.putPadding("MyLocationOverlay", 0, (int) ( mapPaddingY - mapPaddingY / 2f ), 0);

                    }
                    cameraPositionBuilder.zoom(defaultZoom - zoomOffset);
                    mapWrapper.setCompassEnabled2(false);
                    break;
                case IDLE:
                    cameraPositionBuilder.bearing(followNorth ? 0f : location.getBearing());
                    cameraPositionBuilder.tilt(0);
                    cameraPositionBuilder.zoom(defaultZoom - idleZoomOffset);
                    mapWrapper.removePadding("MyLocationOverlay");
                    mapWrapper.setCompassEnabled2(true);
                    break;
            }
        }
        // The first move jumps without animation; later moves animate over 150. Exceptions from
        // the map are swallowed, so a failed move is simply skipped.
        try {
            if ( firstMove ) {
                mapWrapper.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()));
                firstMove = false;
            } else {
                mapWrapper.animateCameraDuration(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()), 150);
            }
        } catch ( Exception ignored ) {

        }
    }

    /**
     * Updates the location and centers if needed.
     *
     * @param location the new location
     */
    public final void updateLocation(Location location) {
        // A null location is ignored, and the previous lastLocation and marker stay as they are.
        if ( location != null ) {
            lastLocation = location;

            if ( locationMarker == null ) {
                try {
                    // The icon follows the same rule as onCameraChange: the flat icon is used only
                    // while in motion at zoom 12 or higher.
                    MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(mapMode.isInMotion() && currentZoom >= 12 ? R.drawable.gps_position_fm_flat : R.drawable.gps_position_low_zoom_level))
                            .anchor(0.5f, 0.5f)
                            .flat(true)
                            .rotation(lastLocation.getBearing());
                    locationMarker = addMarker(markerOptions);
                } catch ( Exception e ) {
                    new StringBuilder("Exception marker: ").append(e);
                    // If the marker could not be added, it stays null, so the next update tries to
                    // create it again.
                    locationMarker = null;
                }
            } else {
                // An existing marker is animated to the new position along a spherical path
                // instead of jumping.
                MarkerAnimator.animateMarker(locationMarker, new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), new SphericalInterpolator());
                locationMarker.setRotation(lastLocation.getBearing());
            }

            if ( autoCenter ) {
                moveCamera(lastLocation);
            }
        }
    }

    /**
     * Sets the autocenter
     *
     * @param autoCenter center map or not.
     */
    public final void setAutoCenter(boolean autoCenter) {
        // The history component is switched on or off before anything else, even when the value
        // does not change.
        HmpHistory.setEnabled(autoCenter);

        // Turning auto-centre on reframes the camera at once if a location is known; turning it
        // off drops this overlay's padding.
        if ( autoCenter && lastLocation != null ) {
            moveCamera(lastLocation);
        }
        if ( !autoCenter ) {
            mapWrapper.removePadding("MyLocationOverlay");
        }
        // Listeners are told only about a real change of value.
        if ( autoCenter != this.autoCenter ) {
            this.autoCenter = autoCenter;
            notifyListeners();
        }
    }

    private void onModeChanged(DrivingState state) {
        if ( !state.equals(mapMode) ) {
            mapMode = state;
            // A real mode change rebuilds the parked marker from the live location, since
            // loadFromCache is false.
            updateParkedMarker(mapMode, false);
        }
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {

        if ( locationMarker != null ) {
            try {
                // At zoom 12 and above while in motion the flat icon is shown; otherwise the
                // low-zoom icon is shown.
                if ( mapMode.isInMotion() && cameraPosition.zoom >= 12 ) {
                    locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_position_fm_flat));
                } else {
                    locationMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_position_low_zoom_level));
                }
            } catch ( Exception ignored ) {
            }

            locationMarker.setAnchor(0.5f, 0.5f);
        }

        // Kept so that a marker created later in updateLocation starts with the right icon.
        currentZoom = cameraPosition.zoom;
    }

    @Override
    public final void onMapModeChanged(Integer mapModeFinal) {

    }

    private synchronized void notifyListeners() {
        for ( Object listener : listeners ) {
        }
    }

    private void updateParkedMarker(DrivingState state, boolean loadFromCache) {
        // Only the CitsInternal and Touring flavors show the parked marker; in them the old marker
        // is always removed first.
        if ( BuildFlavor.isCitsInternal() || BuildFlavor.isTouring() ) {
            // remove from old position
            if ( parkedMarker != null ) {
                parkedMarker.remove();
            }
            parkedMarker = null;

            // only shown while idle
            if ( state == DrivingState.IDLE || state == DrivingState.IDLE_WHILE_DRIVING ) {
                // the position of the parked car
                Double lat = null;
                Double lon = null;

                // load the position from the cache or from the last known location
                if ( loadFromCache ) {
                    String cachedParkingLat = LocationService.lastKnownLat.get(context);
                    String cachedParkingLon = LocationService.lastKnownLng.get(context);
                    // Both cached strings must be non-empty; otherwise lat stays null and no
                    // marker is added.
                    if ( !StringUtils.isEmpty((CharSequence) cachedParkingLat) && !StringUtils.isEmpty((CharSequence) cachedParkingLon) ) {
                        lat = Double.parseDouble(cachedParkingLat);
                        lon = Double.parseDouble(cachedParkingLon);
                    }
                } else if ( LocationState.getLocation() != null ) {
                    lat = LocationState.getLocation().getLatitude();
                    lon = LocationState.getLocation().getLongitude();
                }

                // we found the position
                if ( lat != null ) {
                    try {
                        // add the marker to the map
                        MarkerOptions markerOptions = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_my_parked_location))
                                .title(context.getString(R.string.last_parking_place))
                                .draggable(false)
                                .position(new LatLng(lat, lon));

                        // Failures while adding the marker are ignored, leaving parkedMarker null.
                        parkedMarker = addMarker(markerOptions);
                    } catch ( Exception e ) {
                    }
                }
            }
        }
    }

    @Override
    public final void onMapLoaded() {
        // Remove current marker
        if ( locationMarker != null ) {
            locationMarker.remove();
        }
        // The marker is dropped when the map finishes loading, so the next location update creates
        // a fresh one.
        locationMarker = null;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Only the base zoom and follow-state keys are handled; other preference changes are
        // ignored.
        if ( AppPreferences.userBaseZoomLevel.key.equals(key) ) {
            defaultZoom = AppPreferences.getFloat(context, AppPreferences.userBaseZoomLevel);
        } else if ( AppPreferences.mapFollowStateNew.key.equals(key) ) {
            MapFollowState mapFollowState = MapFollowState.valueOf(AppPreferences.getString(context, AppPreferences.mapFollowStateNew));
            followNorth = mapFollowState.equals(MapFollowState.FOLLOW_NORTH);
            // A new follow mode is applied right away by reframing the camera, while a new zoom
            // takes effect on the next move.
            if ( autoCenter && lastLocation != null ) {
                moveCamera(lastLocation);
            }
        }

    }
}
