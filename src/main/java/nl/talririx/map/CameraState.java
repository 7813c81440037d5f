/*
 * Holds which map layers a MapController should build and where to place the camera when this
 * state is applied in setCameraState. Each flag switches one layer or behaviour on or off, and a
 * non-null target with its zoom takes priority over fitBounds.
 */
package nl.talririx.map;

import com.google.android.gms.maps.model.LatLng;

import nl.talririx.controllers.fragments.parking.ParkingLocationMapFragment;

public final class CameraState {

    ParkingLocationMapFragment parkingFragment;
    public boolean showUserLocation = false;
    public boolean showAlerts = false;
    boolean showSpeedTraps = false;
    public boolean showSpeedCams = false;
    boolean showAvgSpeedChecks = false;
    boolean showIncidents = false;
    boolean showTrafficJams = false;
    public boolean showMapSource = false;
    public boolean showExtraLayer = false;
    boolean showLbaLayer = false;
    boolean showRoute = false;
    boolean showPoliceHotspots = false;
    public boolean fitBounds = true;
    boolean showTileOverlay = false;
    boolean showIncidentLayer = false;
    boolean showCitsParking = true;
    boolean showParkingReports = false;

    /**
     * Null means no fixed target. Zoom is only read together with a non-null target.
     */
    public LatLng target = null;
    public float zoom = 0f;

    public final void disableFitBounds() {
        fitBounds = false;
    }

    public final void enableTileOverlay() {
        showTileOverlay = true;
    }

    public final void disableCitsParking() {
        showCitsParking = false;
    }

    /**
     * Attaching a fragment also turns on parking reports. MapController passes this fragment to
     * the parking layer it builds.
     */
    public final void setParkingFragment(ParkingLocationMapFragment parkingFragment) {
        this.parkingFragment = parkingFragment;
        showParkingReports = true;
    }


    /**
     * Clears the flags and returns the same instance so calls can be chained. showTileOverlay,
     * showParkingReports, target and zoom keep their current values.
     */
    public final CameraState reset() {
        showUserLocation = false;
        showAlerts = false;
        showSpeedTraps = false;
        showSpeedCams = false;
        showAvgSpeedChecks = false;
        showIncidents = false;
        showTrafficJams = false;
        showMapSource = false;
        showExtraLayer = false;
        showLbaLayer = false;
        showRoute = false;
        fitBounds = false;
        showPoliceHotspots = false;
        showIncidentLayer = false;
        showCitsParking = false;
        return this;
    }

}
