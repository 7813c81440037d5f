/*
 * Enum that converts to and from its ordinal. FromInt clamps out-of-range values, so -1 gives
 * Kilometers and 7 gives Miles, and reordering the constants changes their integers.
 */
package evtavo;

/**
 * Distance units used by a country
 */
public enum ValsarenControl$CountryDistanceUnits
{
	Kilometers,
	Miles;

	private static final ValsarenControl$CountryDistanceUnits[] values = values();
	public final int ToInt() { return ordinal(); }
	public static ValsarenControl$CountryDistanceUnits FromInt(int val) { return values[Math.min(Math.max(val, 0), values.length-1)]; }
}
