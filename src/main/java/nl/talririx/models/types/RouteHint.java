/*
 * Route hints, with a Companion marker built from ConstructorMarker2.
 */
package nl.talririx.models.types;

public enum RouteHint {
    COLD_WEATHER(), ROUTE_SUGGESTION(), NONE();

    public static final ConstructorMarker2 Companion = new ConstructorMarker2((byte) 0);
}
