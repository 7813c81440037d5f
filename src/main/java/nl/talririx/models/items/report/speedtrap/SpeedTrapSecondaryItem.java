/*
 * ReportItem for a SpeedTrap that shares SpeedTrapItem's getMax for the same report, the report's
 * hashCode, and differs only in getCurrent, which is always 301.
 */
package nl.talririx.models.items.report.speedtrap;

import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.models.items.report.ReportItem;

public final class SpeedTrapSecondaryItem extends ReportItem<SpeedTrap> {


    public SpeedTrapSecondaryItem(SpeedTrap report) {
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
        return 301;
    }

}
