package evtavo;

/**
 * Type of address
 */
public enum ValsarenControl$RecordType
{
	
	/**
	 * City center
	 */
	CityCenter,
	
	/**
	 * City type 1
	 */
	CityType1,
	
	/**
	 * City type 2
	 */
	CityType2,

	/**
	 * City type 3
	 */
	CityType3,

	/**
	 * City type 4
	 */
	CityType4,

	/**
	 * City type 5
	 */
	CityType5,
	
	/**
	 * Post code
	 */
	PostCode,
	
	/**
	 * Road name
	 */
	RoadName,
	
	/**
	 * POI
	 */
	POI,
	
	/**
	 * Unknown
	 */
	Unknown;
	
	
	/**
	 * The int is the ordinal. A negative value gives CityCenter, and any value of 9 or more gives
	 * Unknown.
	 */
	public static ValsarenControl$RecordType FromInt(int type)
	{
		ValsarenControl$RecordType[] arr = ValsarenControl$RecordType.values();
		return arr[Math.min(Math.max(type, 0), arr.length-1)];
	}
}
