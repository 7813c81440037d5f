/*
 * A final class with no fields or methods. Code outside it can only make instances through the
 * public byte constructor.
 */
package nl.talririx.fmcore.data.model.reports;

public final class DangerZoneCompanion {
    private DangerZoneCompanion() {
    }

    /**
     * The byte argument is ignored. It only exposes the private constructor; the class holds no
     * state.
     */
    public DangerZoneCompanion(byte marker) {
        this();
    }
}
