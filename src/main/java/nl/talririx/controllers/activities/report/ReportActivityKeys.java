/*
 * Empty class; its byte constructor ignores the argument and delegates privately.
 */
package nl.talririx.controllers.activities.report;

public final class ReportActivityKeys {

    private ReportActivityKeys() {
    }

    public ReportActivityKeys(byte marker) {
        this();
    }
}
