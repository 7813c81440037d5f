/*
 * Draws traffic jams from the report cache. Each emission replaces the per-key map and refreshes,
 * and the radius picks one list, with a missing key giving an empty list. Colour 0 means markers
 * only. The filemeldingenEnabled setting gates the overlay, and objects are cleared above zoom
 * level 200.
 */
package nl.talririx.fmcore.map.overlay.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.map.overlay.base.ReportOverlay;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.preferences.PreferenceItem;

public class TrafficJamOverlay extends ReportOverlay<TrafficJam> {

  @Override
  public final void subscribe(SubscriptionGroup subscriptions) {
    subscriptions.track(ReportCacheKeys.getTrafficJamCache().subscribe(this::onReportsLoaded));
  }

  /*
  ---
  Reports logic
   */

  private void onReportsLoaded(Map<Integer, List<TrafficJam>> reportsByZoom) {
    this.reportsByZoom = reportsByZoom;
    refresh();
  }

  @Override
  public final List<TrafficJam> loadReports(Integer radius) {
    // A missing key yields an empty list, removing every drawn jam.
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
    return 200;
  }

  @Override
  public final PreferenceItem getSetting() {
    return PreferenceKeys.filemeldingenEnabled;
  }

  private Map<Integer, List<TrafficJam>> reportsByZoom = new HashMap<>();
}
