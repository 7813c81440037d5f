/*
 * MapController notifies this callback when a clicked marker maps to a stored report.
 */
package nl.talririx.mapevents;

import com.google.android.gms.maps.model.Marker;

import nl.talririx.fmcore.data.model.reports.BaseReport;

public interface ReportMarkerListener {

    void onReportMarkerClick(BaseReport baseReport, Marker marker);
}
