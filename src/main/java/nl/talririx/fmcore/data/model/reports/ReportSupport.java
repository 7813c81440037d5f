/*
 * Holds no state or behaviour; only the byte constructor is public.
 */
package nl.talririx.fmcore.data.model.reports;

public final class ReportSupport {

    private ReportSupport() {

    }

    public ReportSupport(byte b) {
        this();
    }

}
