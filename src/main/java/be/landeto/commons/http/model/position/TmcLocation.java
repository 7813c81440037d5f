/*
 * Wraps the coordinate of a location, read from the JSON key "LC". The traffic event classes build
 * their marker positions from it.
 */
package be.landeto.commons.http.model.position;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This object represents a TMC location
 * 
 */
public class TmcLocation implements Serializable
{
	private static final long serialVersionUID = -8420478442683213755L;

	@SerializedName("LC")
	public Coordinate LocationCoordinate;
}
