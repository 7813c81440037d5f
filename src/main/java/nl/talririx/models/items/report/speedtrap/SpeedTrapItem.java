/*
 * ReportItem for a SpeedTrap: getMax is the report's hashCode and getCurrent is always 401,
 * against 301 from SpeedTrapSecondaryItem over the same report.
 */
package nl.talririx.models.items.report.speedtrap;

import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.models.items.report.ReportItem;

public final class SpeedTrapItem extends ReportItem<SpeedTrap> {

    public SpeedTrapItem(SpeedTrap report) {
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
        return 401;
    }

}
