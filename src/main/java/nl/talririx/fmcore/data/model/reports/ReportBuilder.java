/*
 * Holds no state or behaviour; only the byte constructor is public.
 */
package nl.talririx.fmcore.data.model.reports;

public final class ReportBuilder {

    private ReportBuilder() {

    }

    public ReportBuilder(byte b) {
        this();
    }

}
