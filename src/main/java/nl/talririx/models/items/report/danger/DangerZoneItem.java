/*
 * Wraps a DangerZone without extending ReportItem, so it has no dismissed flag; getMax ORs a fixed
 * string hash with the zone's reportId hash and getCurrent is always 221.
 */
package nl.talririx.models.items.report.danger;

import nl.talririx.adapter.items.Countable;
import nl.talririx.fmcore.data.model.reports.DangerZone;

public final class DangerZoneItem implements Countable {

    private DangerZone zone;


    public DangerZoneItem(DangerZone zone) {
        this.zone = zone;
    }

    @Override
    public final int getMax() {
        // A null zone or reportId throws NullPointerException.
        return (("DANGERZONE".hashCode()) | this.zone.reportId.hashCode());
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 221;
    }
}
