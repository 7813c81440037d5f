package be.landeto.commons.http.model.directions;

import java.io.Serializable;

/**
 * A public transport leg of a route.
 */
public class OvRoutePart extends RoutePart implements Serializable {
}
