/*
 * Phone number kinds, numbered by their declaration order.
 */
package evtavo;

public enum ValsarenControl$PhoneType 
{
	PHONE, 
	FAX, 
	MOBILE;

	private static final ValsarenControl$PhoneType[] values = values();
    private int toInt() { return ordinal(); }
    /**
     * Accepts only 0 to 2.
     */
    static ValsarenControl$PhoneType fromInt(int val) { return values[val]; }
}
