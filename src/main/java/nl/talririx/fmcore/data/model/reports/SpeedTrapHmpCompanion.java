/*
 * A final class with no fields or methods, made from outside only through its byte constructor.
 */
package nl.talririx.fmcore.data.model.reports;

public final class SpeedTrapHmpCompanion{
    private SpeedTrapHmpCompanion() {}

    /**
     * The marker byte is ignored and only the private constructor runs.
     */
    public SpeedTrapHmpCompanion(byte marker) {
        this();
    }
}
