/*
 * Turns integer route-state codes into readable labels.
 */
package nl.talririx.models.types;

public final class RouteStateLabels {
    private RouteStateLabels() {}

    public static final RouteStateLabels instance = new RouteStateLabels();

    public static final String getRouteStateLabel(final int routeState) {
        // Codes 0 through 8 each have their own label; any other value, such as -1 or 9, falls
        // through to the default label.
        switch (routeState) {
            case 0: return "Started not loaded";
            case 1: return "Stopped not loaded";
            case 2: return "First update";
            case 3: return "Started";
            case 4: return "Updated";
            case 5: return "Adjusted";
            case 6: return "Almost reached";
            case 7: return "Reached";
            case 8: return "Stopped";
            default: return "Routestate onbekend";
        }
    }
}
