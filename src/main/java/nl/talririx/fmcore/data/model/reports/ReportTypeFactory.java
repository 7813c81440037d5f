package nl.talririx.fmcore.data.model.reports;

@SuppressWarnings("WeakerAccess")
public final class ReportTypeFactory {

    private ReportTypeFactory() {
    }

    /**
     * The byte is ignored; this overload only delegates to the private constructor.
     */
    public ReportTypeFactory(byte b) {
        this();
    }

    /**
     * Keep in step with the codes in ReportType2. Null and 0 give OTHER. Any unlisted code, such
     * as 3, 14 or -1, gives UNKNOWN, so UNKNOWN's own code does not map back through here.
     */
    public static ReportType2 fromCode(final Integer code) {
        if (code == null) {
            return ReportType2.OTHER;
        }
        int codeValue = code;
        if (codeValue == 0) {
            return ReportType2.OTHER;
        } else if (codeValue == 1) {
            return ReportType2.WERKZAAMHEDEN;
        } else if (codeValue == 2) {
            return ReportType2.ONGEVAL;
        } else if (codeValue == 4) {
            return ReportType2.TRAFFIC;
        } else if (codeValue == 5) {
            return ReportType2.STATIONARY_VEHICLE;
        } else if (codeValue == 6) {
            return ReportType2.OBSTACLE;
        } else if (codeValue == 7) {
            return ReportType2.SLIPPERY_ROAD;
        } else if (codeValue == 8) {
            return ReportType2.BUMPY_ROAD;
        } else if (codeValue == 9) {
            return ReportType2.FOG;
        } else if (codeValue == 13) {
            return ReportType2.SLOWING_DOWN_TRAFFIC;
        } else if (codeValue == 15) {
            return ReportType2.MAJOR_EVENT;
        } else if (codeValue == 16) {
            return ReportType2.WEGAFSLUITING;
        } else if (codeValue == 17) {
            return ReportType2.BRIDGE_OPEN;
        } else {
            return ReportType2.UNKNOWN;
        }
    }

}
