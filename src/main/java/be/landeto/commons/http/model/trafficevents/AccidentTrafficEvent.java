/*
 * An accident event placed at its primary location's coordinate when there is one. Otherwise
 * TrafficEvent's rule applies, which checks the secondary location first.
 */
package be.landeto.commons.http.model.trafficevents;

import be.landeto.commons.http.model.position.BMLocation;

import java.io.Serializable;

public class AccidentTrafficEvent extends TrafficEvent implements Serializable
{
	private static final long serialVersionUID = 1291904013219389720L;

	@Override
	public BMLocation getPosition()
	{
		if (PrimaryLocation != null && PrimaryLocation.LocationCoordinate != null)
		{
			// The description is left empty.
			return new BMLocation(PrimaryLocation.LocationCoordinate, "");
		}
		else
		{
			return super.getPosition();
		}
	}
}
