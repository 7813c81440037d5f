/*
 * ReportItem for a CitsLaneClosed: getMax is the report's hashCode and getCurrent is always 501,
 * which separates it from CitsBridgeClosedItem's 500.
 */
package nl.talririx.models.items.report.cits;

import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.models.items.report.ReportItem;

public final class CitsLaneClosedItem extends ReportItem<CitsLaneClosed> {

    // region Attributes

    private final CitsLaneClosed lane;

    // endregion

    public CitsLaneClosedItem(CitsLaneClosed citsLaneClosed) {
        super(citsLaneClosed);
        // Keeps the same object as report in a private field.
        this.lane = citsLaneClosed;
    }

    // region Countable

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
        return 501;
    }

    // endregion
}
