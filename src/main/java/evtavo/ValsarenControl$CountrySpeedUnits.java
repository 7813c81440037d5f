/*
 * Enum that converts to and from its ordinal. FromInt clamps out-of-range values, so -3 gives
 * KilometersPerHour and 9 gives MilesPerHour.
 */
package evtavo;

/**
 * Speed units used by a country
 */
public enum ValsarenControl$CountrySpeedUnits
{
	KilometersPerHour,
	MilesPerHour;

	private static final ValsarenControl$CountrySpeedUnits[] values = values();
	public final int ToInt() { return ordinal(); }
	public static ValsarenControl$CountrySpeedUnits FromInt(int val) { return values[Math.min(Math.max(val, 0), values.length-1)]; }
}
