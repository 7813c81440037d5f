/*
 * Draws speed traps from the report cache. Each emission replaces the per-key map and refreshes,
 * and the radius picks one list, with a missing key giving an empty list. Priority 0 selects its
 * viewport size. The signalFlitser setting gates it, and objects are cleared above zoom level 900.
 */
package nl.talririx.fmcore.map.overlay.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.map.overlay.base.ReportOverlay;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.preferences.PreferenceItem;

public class SpeedTrapOverlay extends ReportOverlay<SpeedTrap> {

  @Override
  public final void subscribe(SubscriptionGroup subscriptions) {
    subscriptions.track(ReportCacheKeys.getSpeedTrapCache().subscribe(this::onReportsLoaded));
  }

  /*
  ---
  Reports logic
   */

  private void onReportsLoaded(Map<Integer, List<SpeedTrap>> reportsByZoom) {
    this.reportsByZoom = reportsByZoom;
    refresh();
  }

  @Override
  public final List<SpeedTrap> loadReports(Integer radius) {
    // A missing key yields an empty list, which clears drawn traps.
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
    return 0;
  }

  @Override
  public final int getLimit() {
    return 900;
  }

  @Override
  public final PreferenceItem getSetting() {
    return PreferenceKeys.signalFlitser;
  }

  private Map<Integer, List<SpeedTrap>> reportsByZoom = new HashMap<>();
}
