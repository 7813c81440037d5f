/*
 * ReportItem for a TrafficJam whose getMax, the report's hashCode, equals TrafficJamItem's for the
 * same jam, so only getCurrent, always 302, tells the two apart.
 */
package nl.talririx.models.items.report.trafficjam;

import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.models.items.report.ReportItem;

public final class TrafficJamSecondaryItem extends ReportItem<TrafficJam> {

    public TrafficJamSecondaryItem(TrafficJam report) {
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
        return 302;
    }

}
