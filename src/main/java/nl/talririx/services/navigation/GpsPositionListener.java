/*
 * Turns SDK position updates into android Location objects for a LocationCallback. Each fix takes
 * the SDK coordinates and the current wall-clock time. From the second fix on, it also gets a
 * bearing and speed computed against the fix before it. The result becomes the new previous fix
 * and is passed to the callback. Extrapolated positions and GPS status changes are ignored.
 */
package nl.talririx.services.navigation;

import android.location.Location;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.positioning.GpsStatus;
import com.valsaren.sdk.positioning.Position;
import com.valsaren.sdk.positioning.PositionManager;

import nl.talririx.fmcore.service.location.LocationCallback;

public final class GpsPositionListener implements PositionManager.PositionListener {
    private Location lastLocation;
    final LocationCallback listener;

    GpsPositionListener(LocationCallback locationCallback) {
        this.listener = locationCallback;
    }

    @Override
    public final void onGpsPositionChanged(Location location, Position position) {
        Location lastLocation = this.lastLocation;
        Location newLocation = new Location("fm_loc");
        MapCoordinates coordinates = position.coordinates();
        newLocation.setLatitude(coordinates.getLatitude());
        newLocation.setLongitude(position.coordinates().getLongitude());
        newLocation.setTime(System.currentTimeMillis());
        // Bearing and speed (m/s) are derived from the previous fix
        if (lastLocation != null) {
            newLocation.setBearing(lastLocation.bearingTo(newLocation));
            // Metres over milliseconds, scaled by 1000 to m/s: 50 m covered in 2000 ms gives 50 /
            // 2000 * 1000 = 25.
            newLocation.setSpeed(((lastLocation.distanceTo(newLocation) / ((float) Math.abs(newLocation.getTime() - lastLocation.getTime()))) * 1000.0f));
        }
        this.lastLocation = newLocation;
        this.listener.onLocation(this.lastLocation);
    }

    @Override
    public final void onExtrapolatedPositionChanged(MapCoordinates mapCoordinates) {
    }

    @Override
    public final void onGpsStatusChanged(GpsStatus gpsStatus) {
    }

}
