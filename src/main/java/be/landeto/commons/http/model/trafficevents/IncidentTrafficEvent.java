/*
 * An incident event placed at its secondary location's coordinate when there is one. Otherwise
 * TrafficEvent's rule applies, which then takes the primary location.
 */
package be.landeto.commons.http.model.trafficevents;

import be.landeto.commons.http.model.position.BMLocation;

public class IncidentTrafficEvent extends TrafficEvent
{
	private static final long serialVersionUID = 2193456216886330298L;

	@Override
	public BMLocation getPosition()
	{
		if (SecondaryLocation != null && SecondaryLocation.LocationCoordinate != null)
		{
			return new BMLocation(SecondaryLocation.LocationCoordinate, "");
		}
		else
		{
			return super.getPosition();
		}
	}
}
