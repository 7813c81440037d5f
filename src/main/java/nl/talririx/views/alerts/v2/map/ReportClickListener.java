/*
 * When the alert view is clicked, passes its report to the report alert service for activation; a
 * view with no report ignores the click.
 */
package nl.talririx.views.alerts.v2.map;

import android.view.View;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.services.alerts.ReportAlertServiceImpl;

final class ReportClickListener implements View.OnClickListener {
    final MapActivateAlertView alertView;

    @Override
    public final void onClick(View view) {
        BaseReport report = this.alertView.report;
        if (!(report == null)) {
            ReportAlertServiceImpl.getInstance(this.alertView.getContext()).activateReport(report);
        }
    }

    ReportClickListener(MapActivateAlertView mapActivateAlertView) {
        this.alertView = mapActivateAlertView;
    }
}
