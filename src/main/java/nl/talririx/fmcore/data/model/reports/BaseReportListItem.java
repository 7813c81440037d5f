/*
 * A concrete BaseReport of type BASEMELDING whose display members all return neutral values.
 * Colour, size, icon and priority are -1, title and summary are empty, and the marker is null.
 * describeContents returns 0, and parcelling uses BaseReport's writeToParcel unchanged.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;

import com.google.android.gms.maps.model.MarkerOptions;

public class BaseReportListItem extends BaseReport {
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final ReportType getType() {
        return ReportType.BASEMELDING;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getColor() {
        return -1;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final String getSummary(Context context) {
        return "";
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getSize() {
        return -1;
    }

    /**
     * Returns null, so code that adds markers for reports must skip this item.
     */
    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final MarkerOptions createMarkerOptions(Context context) {
        return (MarkerOptions) null;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getIconRes() {
        return -1;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final String getTitle(Context context) {
        return "";
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // nl.talririx.fmcore.data.model.reports.BaseReport
    public final int getPriority() {
        return -1;
    }
}
