package nl.talririx.views.alerts.v2.map;

import android.view.View;

import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.services.alerts.ReportAlertServiceImpl;

/**
 * Dismisses the shown coordinate through ReportAlertServiceImpl. This listener does not hide the view
 * itself.
 */
final class CloseClickListener implements View.OnClickListener {
    final LbaCoordinateExt coordinate;
    final ReportsListener parent;

    CloseClickListener(final ReportsListener parent, final LbaCoordinateExt coordinate) {
        super();

        this.coordinate = coordinate;
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Dismiss the report
        ReportAlertServiceImpl.getInstance(parent.landscape.getContext()).removeReport(this.coordinate);
    }
}
