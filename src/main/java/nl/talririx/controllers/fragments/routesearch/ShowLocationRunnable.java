/*
 * Delayed main-thread step of showLocation that asks the Cits manager for parking near the given
 * location. It does nothing if the fragment has no context when it runs.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.content.Context;
import android.location.Location;

import nl.talririx.managers.cits.CitsManager;
import nl.talririx.managers.cits.CitsManagerSingleton;

final class ShowLocationRunnable implements Runnable {
    final RouteSelectFragment fragment;
    final Location location;

    @Override
    public final void run() {
        Context context = this.fragment.getContext();
        if (context != null) {
            CitsManagerSingleton managerSingleton = CitsManager.singleton;
            managerSingleton.getInstance(context).requestParkingsNear(this.location);
        }
    }

    ShowLocationRunnable(RouteSelectFragment fragment, Location location) {
        this.fragment = fragment;
        this.location = location;
    }
}
