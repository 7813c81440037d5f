/*
 * Click handler bound to a report's details view. It sends the clicked view's context and the
 * captured report to ReportDetailsSheet.openReport, which decides the action from the report's
 * type.
 */
package nl.talririx.controllers.bottomsheets.reports;

import android.content.Context;
import android.view.View;

import nl.talririx.fmcore.data.model.reports.BaseReport;

final class ReportClickListener implements View.OnClickListener {
    final ReportDetailsSheet sheet;
    final BaseReport report;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Context context = v.getContext();
        ReportDetailsSheet.openReport(context, report);
    }

    ReportClickListener(ReportDetailsSheet reportDetailsSheet, BaseReport baseReport) {
        this.sheet = reportDetailsSheet;
        this.report = baseReport;
    }
}
