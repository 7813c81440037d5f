/*
 * Callback that receives the report behind a clicked overlay marker.
 */
package nl.talririx.fmcore.map.overlay.base;

import nl.talririx.fmcore.data.model.reports.BaseReport;

public interface ReportClickListener {
	void onReportClick(BaseReport report);
}
