/*
 * Three events for a faster route: found, accepted or declined.
 */
package nl.talririx.models.types;

public enum FasterRouteEvent {
    FASTER_ROUTE_FOUND,
    FASTER_ROUTE_ACCEPTED,
    FASTER_ROUTE_DECLINED,
}
