/*
 * Lists the two states that AlertedReport.isActive tests, where only ACTIVE counts as active.
 */
package nl.talririx.fmcore.models.bus;

public enum ReportStatus {
    ACTIVE,
    INACTIVE
}
