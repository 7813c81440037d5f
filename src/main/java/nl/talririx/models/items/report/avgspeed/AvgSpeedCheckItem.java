/*
 * ReportItem for an AvgSpeedCheck: getMax is the report's hashCode, so items wrapping the same
 * report share it, and getCurrent is always 405.
 */
package nl.talririx.models.items.report.avgspeed;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.models.items.report.ReportItem;

public final class AvgSpeedCheckItem extends ReportItem<AvgSpeedCheck> {

    public AvgSpeedCheckItem(AvgSpeedCheck report) {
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
        return 405;
    }

}
