/*
 * Replays a list of locations to the callback once a second through ReplayTask, which walks the
 * list back and forth and stores each replayed location in lastLocation.
 */
package nl.talririx.fmcore.service.replay;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import nl.talririx.fmcore.service.location.LocationCallback;
import nl.talririx.fmcore.service.location.LocationSource;

/**
 * LocationProvider for Replays
 */
public final class ReplayLocationProvider implements LocationSource {

    private Timer timer;

    Location lastLocation;

    @Override
    public final void attach(LocationCallback callback) {
        // Cancelling the earlier timer keeps a second attach from running two replays at once.
        if (this.timer != null) {
            this.timer.cancel();
        }

        // Locations to replay
        List<Location> locations = new ArrayList<>();

        // Replay one location every second
        this.timer = new Timer();
        // The first location goes out one second after attach.
        this.timer.scheduleAtFixedRate(new ReplayTask(this, locations, callback), 1_000L, 1_000L);
    }

    @Override
    public final void detach() {
        if (this.timer != null) {
            this.timer.cancel();
        }
    }
}
