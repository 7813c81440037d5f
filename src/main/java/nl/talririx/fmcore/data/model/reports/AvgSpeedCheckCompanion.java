/*
 * A final class with no fields or methods. Code outside it can only make instances through the
 * public byte constructor.
 */
package nl.talririx.fmcore.data.model.reports;

public final class AvgSpeedCheckCompanion {
    private AvgSpeedCheckCompanion() {
    }

    /**
     * The byte argument is ignored. It only exposes the private constructor; the class holds no
     * state.
     */
    public AvgSpeedCheckCompanion(byte marker) {
        this();
    }
}
