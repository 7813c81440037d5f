/*
 * ReportItem for a TrafficJam: getMax is the report's hashCode and getCurrent is always 402,
 * against 302 from TrafficJamSecondaryItem.
 */
package nl.talririx.models.items.report.trafficjam;

import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.models.items.report.ReportItem;

public final class TrafficJamItem extends ReportItem<TrafficJam> {

    /**
     * False unless the two-argument constructor is passed isFirst as true.
     */
    private boolean merged = false;

    public TrafficJamItem(TrafficJam report){
        super(report);
    }

    public TrafficJamItem(TrafficJam trafficJam, boolean isFirst) {
        super(trafficJam);
        merged = isFirst;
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
        return 402;
    }

}
