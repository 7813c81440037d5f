/*
 * Waits for a user location for the parking layer, checking about once a second for ten seconds.
 * When a tick finds a location it passes it to the layer and cancels itself. When time runs out it
 * reports that there is no user location and makes the enable-location text retry on tap.
 */
package nl.talririx.maps.parking;

import android.location.Location;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.widget.state.RedrawResult;

public final class CountDownLocationTimer extends CountDownTimer {
    final ParkingMapLayer parent;

    @Override
    public final void onTick(long millisUntilFinished) {
        // A location already selected on the fragment ends the wait early by calling onFinish
        // directly.
        if (ParkingMapLayer.getFragment(parent).selectedLocation != null) {
            cancel();
            onFinish();
        }

        Location location = LocationState.getLocation();
        if (location != null) {
            ParkingMapLayer.onLocationUpdate(parent, location);
            cancel();
        }

    }

    @Override
    public final void onFinish() {
        ParkingMapLayer.getFragment(parent).handleRedrawResult(RedrawResult.NO_USER_LOCATION);
        // The view may be absent, so the retry listener is attached only when it is found.
        TextView txtEnableLocation = (TextView) ParkingMapLayer.getFragment(parent).findView(ViewIds.txtEnableLocation);
        if (txtEnableLocation != null) {
            txtEnableLocation.setOnClickListener((View.OnClickListener) (new RetryClickListener(this)));
        }

    }

    CountDownLocationTimer(ParkingMapLayer parent) {
        // 10000 ms in total with a tick every 1000 ms, so about ten location checks before
        // onFinish.
        super(10000L, 1000L);
        this.parent = parent;
    }
}
