/*
 * Pairs a route with an integer state and builds equality, hash and text from both fields, so two
 * events with the same route and state compare equal and hash alike.
 */
package nl.talririx.models.bus;

import nl.talririx.models.data.routes.parts.TalririxRoute;

public final class RouteEvent {

    /**
     * Both fields are public and mutable. Changing one while the event sits in a hash-based
     * collection changes its hashCode.
     */
    public TalririxRoute talririxRoute;
    public int routeState;

    public RouteEvent(TalririxRoute talririxRoute, int routeState) {
        this.talririxRoute = talririxRoute;
        this.routeState = routeState;
    }

    /**
     * The same instance is equal, and null or another type is not. Otherwise the route is compared
     * first, then routeState by value.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o)
            if (o instanceof RouteEvent) {
                RouteEvent routeEvent = (RouteEvent)o;
                // areEqual treats two null routes as equal and otherwise calls the route's equals.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.talririxRoute, routeEvent.talririxRoute)) {
                    return false;
                }
                else if (this.routeState != routeEvent.routeState) {
                    return false;
                }
            } else {
                return false;
            }
        return true;
    }

    /**
     * The route hash times 31, plus routeState. A null route with state 7 gives 7, and a route
     * hash of 2 with state 7 gives 69.
     */
    @Override
    public final int hashCode() {
        TalririxRoute route = this.talririxRoute;
        return ((route != null) ? route.hashCode() : 0) * 31 + routeState;
    }

    @Override
    public final String toString() {
        // Gives text such as RouteEvent(talririxRoute=null, routeState=2).
        return "RouteEvent(talririxRoute=" + this.talririxRoute + ", routeState=" + this.routeState + ")";
    }
}
