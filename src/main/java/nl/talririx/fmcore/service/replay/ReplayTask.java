package nl.talririx.fmcore.service.replay;

import android.location.Location;

import java.util.List;
import java.util.TimerTask;

import nl.talririx.fmcore.service.location.LocationCallback;

/**
 * Plays the list forward to the last entry, then backward to the first, and keeps repeating.
 */
final class ReplayTask extends TimerTask {
    final ReplayLocationProvider provider;
    final List locations;
    final LocationCallback callback;
    private int index = 0;
    private boolean forward = true;

    ReplayTask(ReplayLocationProvider provider, List locations, LocationCallback callback) {
        this.provider = provider;
        this.locations = locations;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // An empty list has nothing to replay; reading it would end the timer's thread.
        if (locations.isEmpty()) {
            return;
        }

        // Get the next location from our list
        Location loc = (Location) locations.get(index);

        // Check if we are going forward or backward.
        // If we are going backward, we need to change the bearing by 180 degrees, because we will
        // be facing the reverse direction
        if (!forward) {
            // Changes a copy of the stored Location. Example: a bearing of 270 becomes 90.
            loc = new Location(loc);
            loc.setBearing((loc.getBearing() + 180f) % 360f);
        }

        // Put the location as the latest 'current' location
        provider.lastLocation = loc;

        // Post the location to the callback
        callback.onLocation(loc);

        // Depending on going forward/backward, change the position in the list
        index = forward ? index + 1 : index - 1;
        // Example with 3 entries: 0, 1, 2, 2, 1, 0, 0, 1. Clamping replays each end entry once
        // more in the new direction.
        if (index >= locations.size() || index < 0) {
            // Clamp the index to the bounds of the list
            if (index >= locations.size()) {
                index = locations.size() - 1;
            }
            else if (index < 0) {
                index = 0;
            }

            // Reverse the direction
            forward = !forward;
        }
    }
}
