/*
 * Pairs a report with a Google Maps Marker and changes that marker's opacity through
 * setMarkerAlpha.
 */
package nl.talririx.models.data.marker;

import com.google.android.gms.maps.model.Marker;

import nl.talririx.fmcore.data.model.reports.BaseReport;

public final class ReportMarker {
    public Marker marker;

    public BaseReport report;

    public ReportMarker(BaseReport report, Marker marker) {
        this.marker = marker;
        this.report = report;
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * Needs a non-null marker, since the alpha is passed straight to it.
     */
    public void setMarkerAlpha(float alpha) {
        marker.setAlpha(alpha);
    }
}
