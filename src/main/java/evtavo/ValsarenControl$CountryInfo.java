/*
 * Immutable per-country record returned by ValsarenControl.getCountryInfo.
 */
package evtavo;

/**
 * Units and driving side of one country. The no-argument form describes an unknown country.
 */
public final class ValsarenControl$CountryInfo
{
	public final String countryIso3Code;
	public final ValsarenControl$CountrySpeedUnits speedUnits;
	public final ValsarenControl$CountryDistanceUnits distanceUnits;
	public final boolean isRightHandTraffic;

	public ValsarenControl$CountryInfo()
	{
		// The unknown-country defaults are kilometers per hour, kilometers and right-hand traffic.
		this("", ValsarenControl$CountrySpeedUnits.KilometersPerHour, ValsarenControl$CountryDistanceUnits.Kilometers, true);
	}

	/**
	 * The values are stored exactly as given, without null checks, so speedUnits and distanceUnits
	 * can be null if the caller passes null.
	 */
	public ValsarenControl$CountryInfo(String countryIso3Code, ValsarenControl$CountrySpeedUnits speedUnits, ValsarenControl$CountryDistanceUnits distanceUnits, boolean isRightHandTraffic)
	{
		this.countryIso3Code = countryIso3Code;
		this.speedUnits = speedUnits;
		this.distanceUnits = distanceUnits;
		this.isRightHandTraffic = isRightHandTraffic;
	}
}
