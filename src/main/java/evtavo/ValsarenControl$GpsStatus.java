/*
 * Engine form of the position source state, which PositionManager converts to the SDK GpsStatus.
 * FromInt clamps, so values below 0 give Off and values above 2 give On.
 */
package evtavo;

/**
 * State of the position source
 */
public enum ValsarenControl$GpsStatus
{
	Off,
	NoSignal,
	On;

	private static final ValsarenControl$GpsStatus[] values = values();
	public final int ToInt() { return ordinal(); }
	public static ValsarenControl$GpsStatus FromInt(int val) { return values[Math.min(Math.max(val, 0), values.length-1)]; }
}
