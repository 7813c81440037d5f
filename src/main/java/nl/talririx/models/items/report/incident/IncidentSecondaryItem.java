/*
 * ReportItem for an Incident, like IncidentItem; both give the same getMax for one report, since
 * it is the report's hashCode, and only getCurrent differs, 303 here.
 */
package nl.talririx.models.items.report.incident;

import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.models.items.report.ReportItem;

public final class IncidentSecondaryItem extends ReportItem<Incident> {

    public IncidentSecondaryItem(Incident report) {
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
        return 303;
    }

}
