/*
 * Declares the three callbacks a route calculation reports through: success with a result, failure
 * with failure info, and non-fatal errors.
 */
package com.valsaren.sdk.routecalculation;

public abstract class RouteCalculationListener {
    public abstract void onRouteCalculationSucceeded(RouteCalculationResult routeCalculationResult);

    public abstract void onRouteCalculationFailed(RouteCalculationFailureInfo routeCalculationFailureInfo);

    public abstract void onNonFatalRouteCalculationErrorOccurred(RouteCalculationError routeCalculationError);
}
