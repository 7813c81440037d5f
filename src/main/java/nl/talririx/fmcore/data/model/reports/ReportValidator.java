/*
 * Holds no state or behaviour; instances come from the byte constructor.
 */
package nl.talririx.fmcore.data.model.reports;

public final class ReportValidator {

    private ReportValidator() {

    }

    public ReportValidator(byte b) {
        this();
    }

}
