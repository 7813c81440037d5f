package nl.talririx.fmcore.models.data.navigation;

import nl.talririx.fmcore.models.navigation.GuidanceDirection;

/**
 * Holds only a static factory; the byte-marker constructor just delegates to the private one.
 */
public final class RoadInfoFactory {
    private RoadInfoFactory() {
    }

    public RoadInfoFactory(byte marker) {
        this();
    }

    /**
     * Each call builds a new DirectionInfo with GuidanceDirection.NONE, zero numbers and empty strings.
     */
    public static DirectionInfo createEmpty() {
        return new DirectionInfo(GuidanceDirection.NONE, 0.0f, 0.0f, 0, "", "", "");
    }
}
