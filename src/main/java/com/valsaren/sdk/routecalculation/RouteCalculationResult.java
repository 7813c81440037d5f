package com.valsaren.sdk.routecalculation;

import java.util.ArrayList;

// This interface defines the route calculation result.
public abstract class RouteCalculationResult {
    // Returns the optimal calculated route.
    public abstract Route getOptimalRoute();

    // Returns all calculated routes, sorted.
    // This list contains optimal route and all alternatives.
    public abstract ArrayList<Route> getSortedRoutes();

    // Returns all calculated routes except the optimal one, sorted.
    // This list contains alternatives routes only.
    public abstract ArrayList<Route> getSortedAlternativeRoutes();
}
