/*
 * Keeps the fragment's camera target current. Each extrapolated position is stored in
 * fragment.lastPosition, which followBearing and followNorth use as the camera target. Raw GPS
 * fixes and GPS status changes are ignored.
 */
package nl.talririx.fmcore.views.map;

import android.location.Location;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.positioning.GpsStatus;
import com.valsaren.sdk.positioning.Position;
import com.valsaren.sdk.positioning.PositionManager;

public final class PositionUpdateHandler implements PositionManager.PositionListener {

    final ValsarenFragment fragment;

    PositionUpdateHandler(ValsarenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGpsPositionChanged(Location location, Position gpsPosition) {
    }

    @Override
    public final void onExtrapolatedPositionChanged(MapCoordinates mapCoordinates) {

        // The field is only overwritten, never checked, so a null argument would clear the target.
        fragment.lastPosition = mapCoordinates;
    }

    @Override
    public final void onGpsStatusChanged(GpsStatus gpsStatus) {
    }
}
