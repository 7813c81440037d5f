/*
 * Process-wide flag for whether a route is active; each setActive call also copies the value into
 * the Crashlytics key route_active.
 */
package nl.talririx.session;

import com.crashlytics.android.Crashlytics;

public final class RouteActiveState {
    private static boolean active;
    public static final RouteActiveState instance = new RouteActiveState();

    private RouteActiveState() {}

    public static final boolean isActive() {
        return active;
    }

    public static final void setActive(boolean value) {
        active = value;
        Crashlytics.setBool("route_active", active);
    }

}
