/*
 * Holder class with a private no-argument constructor; the byte constructor delegates to it.
 */
package nl.talririx.controllers.fragments.reports;

public final class ReportListConstants {
    private ReportListConstants() {
    }

    public ReportListConstants(byte marker) {
        this();
    }
}
