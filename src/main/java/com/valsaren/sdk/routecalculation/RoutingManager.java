package com.valsaren.sdk.routecalculation;

import java.util.ArrayList;

// This interface specifies a routing engine which is responsible for route calculation.
public abstract class RoutingManager {

    // Calculates a route based on provided route plan.
    // param routePlanPoints Routing point to be used in calculation.
    // param options Route calculation options.
    // param listener Route calculation callback.
    // return Route calculation handle which further can be used to control route calculation process.
    public abstract RouteCalculationSession calculateRoute(ArrayList<RoutePlanPoint> routePlanPoints,
                                          RouteCalculationOptions options,
                                          RouteCalculationListener listener);
}
