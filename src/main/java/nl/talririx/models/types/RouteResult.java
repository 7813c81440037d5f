/*
 * Outcomes of a route calculation, each mapped to a string resource id for a user message.
 */
package nl.talririx.models.types;

import be.landeto.touringmobilis.R;

public enum RouteResult {
    SUCCESS,
    ERROR_NO_ROUTES_FOUND,
    ERROR_NO_CONNECTION,
    ERROR_NO_LOCATION,
    ERROR_OTHER,
    ROUTE_IS_OUTSIDE_BENELUX,
    ROUTE_IS_OUTSIDE_BENELUX_WITHOUT_NAVIGATION;

    /**
     * Only three errors have their own message. SUCCESS, ERROR_OTHER and both outside-Benelux
     * results all fall to the generic route calculation error string.
     */
    public final int getMessageResId() {
        switch (this) {
            case ERROR_NO_ROUTES_FOUND:
                return R.string.no_routes;
            case ERROR_NO_LOCATION:
                return R.string.route_no_location;
            case ERROR_NO_CONNECTION:
                return R.string.screen_report_be_error_no_internet;
            default:
                return R.string.error_during_route_calculation;
        }
    }

}
