/*
 * ReportItem for a PoliceHotspot: getMax is the report's hashCode, so two items over one report
 * match, and isEnabled is always false with getCurrent always 406.
 */
package nl.talririx.models.items.report.police;

import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.models.items.report.ReportItem;

public final class PoliceHotspotItem extends ReportItem<PoliceHotspot> {

    public PoliceHotspotItem(PoliceHotspot report) {
        super(report);
    }

    @Override
    public final int getMax() {
        return this.getReport().hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 406;
    }

}
