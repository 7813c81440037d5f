/*
 * Turns a stored numeric incident code, which may be null, into an IncidentType constant through a
 * chain of equality tests. Any code not in the chain becomes UNKNOWN. Instances carry no state,
 * and IncidentType.factory holds one, but the lookup itself is static.
 */
package nl.talririx.fmcore.data.model.reports;

@SuppressWarnings("WeakerAccess")
public final class IncidentTypeFactory {

    private IncidentTypeFactory() {
    }

    /**
     * The byte is ignored; this overload only delegates to the private constructor.
     */
    public IncidentTypeFactory(byte b) {
        this();
    }

    /**
     * Keep in step with the codes in IncidentType. Null and 0 give OTHER. Any unlisted code, such
     * as 3, 14 or -1, gives UNKNOWN, so UNKNOWN's own code does not map back through here.
     */
    public static IncidentType fromCode(final Integer code) {
        if (code == null) {
            return IncidentType.OTHER;
        }
        // Unboxed only after the null test, so a null code never throws here. For example, Integer
        // 13 gives 13, which then selects SLOWING_DOWN_TRAFFIC.
        int codeValue = code;
        if (codeValue == 0) {
            return IncidentType.OTHER;
        } else if (codeValue == 1) {
            return IncidentType.WERKZAAMHEDEN;
        } else if (codeValue == 2) {
            return IncidentType.ONGEVAL;
        } else if (codeValue == 4) {
            return IncidentType.TRAFFIC;
        } else if (codeValue == 5) {
            return IncidentType.STATIONARY_VEHICLE;
        } else if (codeValue == 6) {
            return IncidentType.OBSTACLE;
        } else if (codeValue == 7) {
            return IncidentType.SLIPPERY_ROAD;
        } else if (codeValue == 8) {
            return IncidentType.BUMPY_ROAD;
        } else if (codeValue == 9) {
            return IncidentType.FOG;
        } else if (codeValue == 13) {
            return IncidentType.SLOWING_DOWN_TRAFFIC;
        } else if (codeValue == 15) {
            return IncidentType.MAJOR_EVENT;
        } else if (codeValue == 16) {
            return IncidentType.WEGAFSLUITING;
        } else if (codeValue == 17) {
            return IncidentType.BRIDGE_OPEN;
        } else {
            // Reached by every code not tested above, including all values above 17 and all
            // negatives.
            return IncidentType.UNKNOWN;
        }
    }

}
