/*
 * Pairs a report with an ACTIVE or INACTIVE status. Lists of these are carried on the
 * alerted-reports bus. Identity rests on the report alone, so equals and hashCode ignore status,
 * and a status change never yields a second distinct element.
 */
package nl.talririx.fmcore.models.bus;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.data.model.reports.BaseReport;

public final class AlertedReport {
    public final BaseReport report;
    private final ReportStatus status;

    public AlertedReport(BaseReport report, ReportStatus status) {
        // Both arguments must be non-null, and the check throws before any field is set.
        Intrinsics.checkParameterIsNotNull(report, "report");
        Intrinsics.checkParameterIsNotNull(status, "status");
        this.report = report;
        this.status = status;
    }

    // Two alerted reports are equal when they wrap the same report, whatever their status
    @Override
    public final boolean equals(Object other) {
        AlertedReport alertedReport = other instanceof AlertedReport ? (AlertedReport)other : null;
        if(alertedReport != null) {
            return Intrinsics.areEqual(alertedReport.report, this.report);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes only the report so that it agrees with equals: wrappers of equal reports with
        // different statuses share a hash and count as one element in a set.
        return this.report.hashCode();
    }

    public final boolean isActive() {
        return this.status == ReportStatus.ACTIVE;
    }

    @Override
    public final String toString() {
        return "AlertedReport(report=" + this.report + ", status=" + this.status + ")";
    }
}
