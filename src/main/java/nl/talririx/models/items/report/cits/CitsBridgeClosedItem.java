/*
 * ReportItem for a CitsBridgeClosed: getMax is the report's hashCode and getCurrent is always 500.
 */
package nl.talririx.models.items.report.cits;

import nl.talririx.fmcore.models.data.cits.CitsBridgeClosed;
import nl.talririx.models.items.report.ReportItem;

public final class CitsBridgeClosedItem extends ReportItem<CitsBridgeClosed> {

    /**
     * Same object as report under a second name; reassigning it does not change report.
     */
    public CitsBridgeClosed bridge;

    public CitsBridgeClosedItem(CitsBridgeClosed bridge) {
        super(bridge);
        this.bridge = bridge;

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
        return 500;
    }

}
