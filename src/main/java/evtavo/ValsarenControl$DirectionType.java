/*
 * Maneuver kinds for route directions. ToInt is the ordinal and FromInt clamps to the valid range,
 * so any value below 0 gives None and any value above 21 gives ParkAndProceedByFoot. Adding or
 * reordering constants shifts these integers.
 */
package evtavo;

/**
 * Type of a direction on the route
 */
public enum ValsarenControl$DirectionType
{
	None,
	Start,
	Finish,
	Continue,
	Straight,
	BearLeft,
	BearRight,
	KeepLeft,
	KeepRight,
	TurnLeft,
	TurnRight,
	UTurnLeft,
	UTurnRight,
	ExitLeft,
	ExitRight,
	JoinLeft,
	JoinRight,
	RoundaboutClockwise,
	RoundaboutAnticlockwise,
	TakeFerry,
	WaypointReached,
	ParkAndProceedByFoot;

	private static final ValsarenControl$DirectionType[] values = values();
	public final int ToInt() { return ordinal(); }
	public static ValsarenControl$DirectionType FromInt(int val) { return values[Math.min(Math.max(val, 0), values.length-1)]; }
}
