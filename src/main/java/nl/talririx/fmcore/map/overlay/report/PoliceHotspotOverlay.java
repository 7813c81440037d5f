/*
 * Draws police hotspots from the report cache. Each emission replaces the per-key map and
 * refreshes, and the radius picks one list, with a missing key giving an empty list. Only markers
 * are drawn, because the colour is 0. The overlay is gated by the fmProHotspotsEnabled setting and
 * cleared above zoom level 100.
 */
package nl.talririx.fmcore.map.overlay.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.map.overlay.base.ReportOverlay;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.preferences.PreferenceItem;

public class PoliceHotspotOverlay extends ReportOverlay<PoliceHotspot> {

  @Override
  public final void subscribe(SubscriptionGroup subscriptions) {
    subscriptions.track(ReportCacheKeys.getPoliceHotspotCache().subscribe(this::onReportsLoaded));
  }

  /*
  ---
  Reports logic
   */

  private void onReportsLoaded(Map<Integer, List<PoliceHotspot>> reportsByZoom) {
    this.reportsByZoom = reportsByZoom;
    refresh();
  }

  @Override
  public final List<PoliceHotspot> loadReports(Integer radius) {
    // A missing key yields an empty list, so every hotspot object is removed.
    if (reportsByZoom.get(radius) == null) {
      return new ArrayList<>();
    }
    return reportsByZoom.get(radius);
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
    return PreferenceKeys.fmProHotspotsEnabled;
  }

  private Map<Integer, List<PoliceHotspot>> reportsByZoom = new HashMap<>();

}
