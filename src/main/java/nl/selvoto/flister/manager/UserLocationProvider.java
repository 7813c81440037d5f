/*
 * Two getters: one for the position and one for the road, given as a String.
 */
package nl.selvoto.flister.manager;

import android.location.Location;

/**
 * Supplies the user's location and current road at each tick of the manager.
 */
public interface UserLocationProvider {
    Location getCurrentUserLocation();

    String getCurrentRoad();
}
