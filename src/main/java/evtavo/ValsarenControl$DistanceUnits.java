/*
 * Units for formatDistance. FromInt clamps, so 3 or more gives Meters and any negative value gives
 * Kilometers.
 */
package evtavo;

/**
 * Distance units for formatting
 */
public enum ValsarenControl$DistanceUnits
{
	Kilometers,
	Miles,
	Meters;

	private static final ValsarenControl$DistanceUnits[] values = values();
	public final int ToInt() { return ordinal(); }
	public static ValsarenControl$DistanceUnits FromInt(int val) { return values[Math.min(Math.max(val, 0), values.length-1)]; }
}
