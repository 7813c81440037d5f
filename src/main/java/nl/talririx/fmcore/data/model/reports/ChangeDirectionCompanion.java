/*
 * Empty holder with no state; its public byte constructor only forwards to the private one.
 */
package nl.talririx.fmcore.data.model.reports;

public final class ChangeDirectionCompanion {
    private ChangeDirectionCompanion() {
    }

    public ChangeDirectionCompanion(byte marker) {
        this();
    }
}
