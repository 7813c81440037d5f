package be.landeto.commons.http.model;

import java.io.Serializable;

/**
 * Base of the route service's responses.
 */
public class ErrorBase implements Serializable {
}
