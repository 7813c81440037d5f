/*
 * Timer task that checks on each run whether the Cits service has started and a registration
 * session is active. Once both hold, it asks the fragment to show parking near the stored location
 * and cancels itself so it is not run again.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.content.Context;
import android.location.Location;

import java.util.TimerTask;

import nl.talririx.services.cits.CitsService;
import nl.talririx.util.RegistrationManager;

public final class LocationRetryTask extends TimerTask {
    final RouteSelectFragment fragment;
    final Context context;
    final Location location;

    @Override
    public void run() {
        // run is called on the Timer's own thread; showLocation moves the actual work to the main
        // looper.
        if (CitsService.instance.getInstance(this.context).started && RegistrationManager.isSessionActive()) {
            this.fragment.showLocation(this.location);
            this.cancel();
        }

    }

    LocationRetryTask(RouteSelectFragment fragment, Context context, Location location) {
        this.fragment = fragment;
        this.context = context;
        this.location = location;
    }
}
