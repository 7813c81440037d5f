/*
 * Draws incidents from the incident cache. The radius picks a list, which filterIncidents narrows
 * using the context, and a missing key becomes an empty list. There is no setting, so the overlay
 * is always enabled, and with colour 0 no polylines are drawn. Objects are removed above zoom
 * level 100.
 */
package nl.talririx.fmcore.map.overlay.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.extensions.IncidentFilterKt;
import nl.talririx.fmcore.map.overlay.base.ReportOverlay;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.preferences.PreferenceItem;

public class IncidentOverlay extends ReportOverlay<Incident> {

  @Override
  public final void subscribe(SubscriptionGroup subscriptions) {
    subscriptions.track(ReportCacheKeys.getIncidentCache().subscribe(this::onReportsLoaded));
  }

  /*
  ---
  Reports logic
   */

  private void onReportsLoaded(Map<Integer, List<Incident>> reportsByZoom) {
    this.reportsByZoom = reportsByZoom;
    refresh();
  }

  @Override
  public final List<Incident> loadReports(Integer radius) {
		// A missing key still passes an empty list through filterIncidents.
		return IncidentFilterKt.filterIncidents(reportsByZoom.get(radius) == null ? new ArrayList<>() : reportsByZoom.get(radius), context);
  }

  @Override
  public final int getColor() {
    return 0;
  }

  @Override
  public final int getPriority() {
    return 1;
  }

  @Override
  public final int getLimit() {
    return 100;
  }

  @Override
  public final PreferenceItem getSetting() {
    return null;
  }

  private Map<Integer, List<Incident>> reportsByZoom = new HashMap<>();
}
