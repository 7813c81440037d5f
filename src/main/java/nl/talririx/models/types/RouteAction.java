/*
 * Actions on a route, including edit, delete and a home-work variant.
 */
package nl.talririx.models.types;

public enum RouteAction {
    ROUTE,
    ROUTE_EDIT,
    ROUTE_DELETE,
    ROUTE_HOME_WORK
}
