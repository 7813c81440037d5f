package nl.talririx.models.data.marker;

import com.google.android.gms.maps.model.Marker;

import nl.talririx.fmcore.data.model.reports.BaseReport;

/**
 * Pairs a report with its map marker. Alpha changes affect only the marker.
 */
public final class ReportMarker {
    public Marker mMarker;

    public BaseReport mReport;

    public ReportMarker(BaseReport report, Marker marker) {
        mMarker = marker;
        mReport = report;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public void setMarkerAlpha(float alpha) {
        mMarker.setAlpha(alpha);
    }
}
