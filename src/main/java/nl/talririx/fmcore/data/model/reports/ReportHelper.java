/*
 * Holds no state or behaviour; callers build it via the byte constructor.
 */
package nl.talririx.fmcore.data.model.reports;

public final class ReportHelper {

    private ReportHelper() {

    }

    public ReportHelper(byte b) {
        this();
    }

}
