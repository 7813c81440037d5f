/*
 * Map overlay that draws parking zones as polygons and parking locations as markers around a
 * location. updateMapForLocation may clear the fragment's map, then takes one of three paths. It
 * fails when the service has no zones, starts the location timer when no location is known, or
 * loads zones for the location's geohash cell and its neighbours. Shapes are prepared off the main
 * thread by ZoneLoadingTask, which reaches the shared polygon and marker maps through the static
 * accessors. After each refresh a delayed camera task reloads for the camera target.
 */
package nl.talririx.maps.parking;

import android.content.Context;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.controllers.fragments.parking.ParkingLocationMapFragment;
import nl.talririx.extensions.ListExtensionsKt;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.geohash.GeoHashUtilsKt;
import nl.talririx.map.MapOverlayManager;
import nl.talririx.mapevents.MapController;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.services.parking.model.common.Parking4411Location;
import nl.talririx.services.parking.model.responses.ParkingZone;
import nl.talririx.widget.state.RedrawResult;

import org.jetbrains.anko.AsyncKt;

public final class ParkingMapLayer extends MapOverlayManager {
    public static final ParkingMapCompanion Companion = new ParkingMapCompanion((byte) 0);
    /**
     * Set as the minimum zoom in onPause.
     */
    private final float defaultZoom = 16.5F;
    /**
     * Set as the polygon zoom in onPause; it matches the 11.5 threshold used in
     * updateMapForLocation.
     */
    private final float polygonZoom = 11.5F;
    /**
     * Filled by ZoneLoadingTask in the background and emptied after drawing on the UI thread; each
     * zone maps to its prepared polygon options.
     */
    private final HashMap<ParkingZone, PolygonOptions> zonePolygons = new HashMap();
    /**
     * Same lifecycle as zonePolygons, mapping each parking location to its prepared marker
     * options.
     */
    private final HashMap<Parking4411Location, MarkerOptions> locationMarkers = new HashMap();

    /**
     * Bound to the looper of the thread that builds the layer and used only to post cameraTask.
     */
    private Handler handler = new Handler();
    private CountDownLocationTimer locationTimer;
    /**
     * The countdown currently running, kept so it can be cancelled before a restart or on resume.
     */
    private CountDownTimer activeTimer;
    private Runnable cameraTask;
    /**
     * Geohash cell of the last zone load; a request for the same cell skips the reload.
     */
    private GeoHash lastGeoHash;
    private ArrayList<ParkingZone> zones;
    private final Context layerContext;
    private final ParkingLocationMapFragment fragment;
    /**
     * Becomes true on the first refresh, after which ZoneLoadingTask reports REDRAW instead of
     * SUCCESS.
     */
    private boolean resumed;

    @Override
    public final void onMapModeChanged(Integer mapMode) {
        //do nothing
    }

    @Override
    public final void onPause() {
        // After applying both zoom values, reloads at the fragment's current location.
        setMinZoom(defaultZoom);
        setPolygonZoom(polygonZoom);
        refreshLocation(this);
    }

    @Override
    public final void onReset() {
       //do nothing
    }

    @Override
    public final void onResume() {
        // Cancels any location wait still running.
        CountDownTimer timer = activeTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    public static void refreshLocation(ParkingMapLayer layer) {
        layer.updateMapForLocation(layer.fragment.currentLocation);
    }

    public final void updateMapForLocation(Location location) {
        ParkingLocationMapFragment fragment = this.fragment;
        // The first load always clears the map and resets the flag. Later loads clear only when
        // zoomed in past 11.5 with no location selected: zoom 14 with nothing selected clears,
        // zoom 10 keeps the map.
        if (fragment.firstLoad) {
            fragment.clearMap();
            fragment.firstLoad = false;
        } else {
            Float zoomLevel = fragment.zoomLevel;
            if (zoomLevel != null && zoomLevel.floatValue() > 11.5F && fragment.selectedLocation == null) {
                fragment.clearMap();
            }
        }
        // Each branch below reports a redraw result later, either directly, through the timer or
        // through ZoneLoadingTask.
        fragment.showLoadingState();

        // With no zones in the service at all, the load fails at once.
        if (Parking4411Service.Companion.getParkingZones().isEmpty()) {
            this.fragment.handleRedrawResult(RedrawResult.FAIL);
        } else if (location == null) {
            CountDownTimer timer = activeTimer;
            if (timer != null) {
                timer.cancel();
            }
            // Cancelling first means only one countdown runs; the same locationTimer instance is
            // restarted each time.
            activeTimer = locationTimer.start();
        } else {
            updateZonesForLocation(location);
        }
    }

    private void updateZonesForLocation(Location location) {
        ArrayList<GeoHash> geoHashNeighbours = new ArrayList<>();
        // Geohash of precision 5 around the location.
        GeoHash currentGeoHash = GeoHash.fromCoordinates(location.getLatitude(), location.getLongitude(), 5);

        // Collects the cells within one step of the current cell, as returned by neighboursWithin
        // with distance 1.
        for (GeoHash geoHashNeighbour : GeoHashUtilsKt.neighboursWithin(currentGeoHash, 1)) {
            geoHashNeighbours.add(geoHashNeighbour);
        }

        // Intrinsics.areEqual accepts null, so the first call, while lastGeoHash is null, reloads.
        if (!Intrinsics.areEqual(currentGeoHash, lastGeoHash)) {
            // A fresh list for each reload; each neighbour cell with data passes its zones to
            // replaceContents on it.
            zones = new ArrayList<>();
            for (GeoHash geoHash : geoHashNeighbours) {
                ArrayList parkingZones = Parking4411Service.Companion.getParkingZonesForUserGeoHash(geoHash);
                if (parkingZones != null) {
                    ArrayList<ParkingZone> currentZones = zones;
                    if (currentZones != null) {
                        ListExtensionsKt.replaceContents(currentZones, parkingZones);
                    }
                }
            }
            lastGeoHash = currentGeoHash;
            drawZones(zones);
        } else {
            // Same cell as last time, so the fragment is told that no redraw is needed.
            fragment.handleRedrawResult(RedrawResult.NO_REDRAW_NEEDED);
        }
    }

    private void drawZones(ArrayList<ParkingZone> zones) {
        // Runs ZoneLoadingTask on a background thread through Anko doAsync.
        AsyncKt.doAsync(this, new ZoneLoadingTask(this, zones));
    }

    @Override
    public final void refresh() {
        super.refresh();
        resumed = true;
        if (!fragment.isLoading) {
            // Removing pending callbacks first makes a burst of refreshes collapse into one camera
            // task, run a second after the last one.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(cameraTask, 1000L);
        }

    }

    /**
     * Polygon from the zone's outer ring, using the app's primary and fill colours, created
     * invisible and not clickable.
     */
    public static final PolygonOptions createZonePolygon(ParkingMapLayer layer, ParkingZone zone) {
        return new PolygonOptions().addAll((Iterable) zone.getGeometry_outer())
                .strokeColor(ContextCompat.getColor(layer.layerContext, R.color.primaryColor))
                .fillColor(ContextCompat.getColor(layer.layerContext, R.color.parkingZoneFillColor)).clickable(false)
                .visible(false);
    }

    /**
     * Marker centred on the location at 30% opacity, titled with getB2c_code and described by
     * getDescription, created invisible.
     */
    public static final MarkerOptions createLocationMarker(Parking4411Location location) {
        return new MarkerOptions().position(new LatLng(location.getLat(), location.getLng()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_parking)).anchor(0.5F, 0.5F).alpha(0.3F)
                .title(location.getB2c_code()).snippet(location.getDescription()).visible(false);
    }

    /**
     * The static bridges below let ZoneLoadingTask, the timer and the camera task reach this
     * layer's members.
     */
    public static final Marker addMarker(ParkingMapLayer layer, MarkerOptions markerOptions) {
        return layer.addMarker(markerOptions);
    }

    public static final Polygon addPolygon(ParkingMapLayer layer, PolygonOptions polygonOptions, List innerRings) {
        return layer.addPolygon(polygonOptions, innerRings);
    }

    public static final void onLocationUpdate(ParkingMapLayer layer, Location location) {
        layer.updateZonesForLocation(location);
    }

    public static final HashMap getZonePolygons(ParkingMapLayer layer) {
        return layer.zonePolygons;
    }

    public static final HashMap getLocationMarkers(ParkingMapLayer layer) {
        return layer.locationMarkers;
    }

    public static final ParkingLocationMapFragment getFragment(ParkingMapLayer layer) {
        return layer.fragment;
    }

    public static final boolean isResumed(ParkingMapLayer layer) {
        return layer.resumed;
    }

    /**
     * The timer and camera task are built with a reference back to this layer, so fragment must be
     * set before they run.
     */
    public ParkingMapLayer(Context context, MapController map, ParkingLocationMapFragment parkingLocationMapFragment) {
        super(context, map);
        layerContext = context;
        fragment = parkingLocationMapFragment;
        locationTimer = new CountDownLocationTimer(this);
        cameraTask = (Runnable) (new CameraTargetRunnable(this));
    }

}
