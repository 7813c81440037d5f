/*
 * Contract for anything drawn as a map marker: subclasses supply its title, snippet and
 * BMLocation.
 */
package be.landeto.commons.http.model;

import be.landeto.commons.http.model.position.BMLocation;

/**
 * Something shown as a marker: a position with a title and a snippet.
 */
public abstract class MarkerAbstract {

	public abstract String getSnippet();

	public abstract String getTitle();

	public abstract BMLocation getPosition();
}
