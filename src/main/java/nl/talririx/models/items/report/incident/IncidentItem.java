/*
 * ReportItem for an Incident: getMax is the report's hashCode and getCurrent is always 403, which
 * is how it differs from IncidentSecondaryItem over the same report.
 */
package nl.talririx.models.items.report.incident;

import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.models.items.report.ReportItem;

public final class IncidentItem extends ReportItem<Incident> {

    public IncidentItem(Incident report) {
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
        return 403;
    }

}
