/*
 * Plain mutable holder: every part is a public String field, and any part not assigned stays null.
 */
package evtavo;

/**
 * Address parts as the engine reports them for a location, a lookup result or a map report.
 */
public final class ValsarenControl$Address
{
	public String country;
	public String county;
	public String city;
	public String adminHierarchy;
	public String street;
	public String roadNumber;
	public String houseNumber;
	public String postalCode;
}
