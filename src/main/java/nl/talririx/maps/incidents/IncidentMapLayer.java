/*
 * Shows alerted reports on the map, leaving out incidents whose type is slowing-down traffic. On
 * pause it subscribes to the alerted-reports bus and tracks that subscription. Each batch it
 * receives is filtered and handed to setReports, replacing the reports the overlay holds. On
 * resume the helper drops every tracked subscription.
 */
package nl.talririx.maps.incidents;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.map.ReportOverlay;
import nl.talririx.mapevents.MapController;

public final class IncidentMapLayer extends ReportOverlay<BaseReport> {

    public IncidentMapLayer(Context context, MapController map) {
        super(context, map, null, 0);
    }

    @Override
    public final void onPause() {
        super.onPause();
        track(NotificationBuses.getBusAlertedReports().subscribe((newData) -> filterIncidents(newData)));
    }

    private void filterIncidents(Collection<AlertedReport> newData) {
        List<BaseReport> alertedIncidents = new ArrayList<>();
        for (AlertedReport alertedReport : newData) {
            // Non-incident reports always pass, and an incident passes unless its type equals
            // SLOWING_DOWN_TRAFFIC. Because equals is called on the constant, an incident with a
            // null type passes instead of throwing.
            if ( !(alertedReport.report instanceof Incident && IncidentType.SLOWING_DOWN_TRAFFIC.equals(alertedReport.report.asIncident().type))) {
                alertedIncidents.add(alertedReport.report);
            }
        }
        // An empty batch still calls setReports, with an empty list.
        setReports(alertedIncidents);
    }

    @Override
    public final void onMapModeChanged(Integer integer) {
    }

    @Override
    public final void onResume() {
        helper.unsubscribeAll();
    }

}
