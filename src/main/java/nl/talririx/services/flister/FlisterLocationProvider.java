/*
 * Supplies the Flister manager with the user's current location and road name by reading them from
 * the app's location and navigation state on each call.
 */
package nl.talririx.services.flister;

import android.location.Location;

import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.state.NavigationState;
import nl.selvoto.flister.manager.UserLocationProvider;

public final class FlisterLocationProvider implements UserLocationProvider {
    FlisterLocationProvider() {
    }

    @Override
    public final Location getCurrentUserLocation() {
        return LocationState.getLocation();
    }

    @Override
    public final String getCurrentRoad() {
        return NavigationState.getRoadName();
    }
}
