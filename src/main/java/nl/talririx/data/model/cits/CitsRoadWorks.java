/*
 * Wraps a RoadWorks response as a report with fixed values: incident type, an empty summary, and
 * resource ids from R. getColor and getSize both return the small roadworks icon drawable,
 * getIconRes returns the pin drawable and getPriority a colour resource.
 */
package nl.talririx.data.model.cits;

import android.content.Context;

import be.landeto.touringmobilis.R;

import landeto.cits.sdk.core.model.response.RoadWorks;

import nl.talririx.fmcore.data.model.reports.ReportType;
import nl.talririx.fmcore.models.data.cits.CitsBaseReport;

public final class CitsRoadWorks extends CitsBaseReport {

    public CitsRoadWorks(RoadWorks roadWorks) {
        super(roadWorks);
    }

    @Override
    public int getColor() {
        return R.drawable.icon_wegwerkzaamheden_small;
    }

    @Override
    public int getSize() {
        return R.drawable.icon_wegwerkzaamheden_small;
    }

    @Override
    public ReportType getType() {
        return ReportType.INCIDENT;
    }

    @Override
    public int getIconRes() {
        return R.drawable.pin_wegwerkzaamheden;
    }

    @Override
    public int getPriority() {
        return R.color.report_type_roadworks;
    }

    @Override
    public String getSummary(Context context) {
        return "";
    }
}
