/*
 * Empty holder with no state; the byte constructor just forwards to the private one.
 */
package nl.talririx.fmcore.data.model.reports;

public final class ThresholdCtorMarker {
    private ThresholdCtorMarker() {
    }

    public ThresholdCtorMarker(byte marker) {
        this();
    }
}
