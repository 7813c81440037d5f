/*
 * Looks up a TripTarget by its integer code with a linear scan over the enum, falling back to
 * UNDEFINED.
 */
package nl.talririx.tripregistration;

public final class TripTargetCompanion {
    private TripTargetCompanion() {
    }

    /**
     * The byte argument is not read; this public constructor just chains to the private one.
     */
    public TripTargetCompanion(byte marker) {
        this();
    }

    public static TripTarget fromValue(int value) {
        for (TripTarget item : TripTarget.values()) {
            if (item.value == value) {
                return item;
            }
        }

        // Reached for any code that no constant carries, e.g. fromValue(7) gives UNDEFINED while
        // fromValue(2) returns BUSINESS from the loop.
        return TripTarget.UNDEFINED;
    }
}
