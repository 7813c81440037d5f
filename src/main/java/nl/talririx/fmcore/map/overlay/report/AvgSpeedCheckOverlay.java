/*
 * Draws average speed checks from the report cache, whose latest map of lists replaces the
 * previous one and triggers a refresh. The radius selects one list, and a missing key yields an
 * empty list, which clears the overlay. Its non-zero colour adds polylines for traject reports.
 * Objects are shown up to zoom level 150 when the signalTraject setting is on.
 */
package nl.talririx.fmcore.map.overlay.report;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.map.overlay.base.ReportOverlay;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.preferences.PreferenceItem;

public class AvgSpeedCheckOverlay extends ReportOverlay<AvgSpeedCheck> {

  @Override
  public final void subscribe(SubscriptionGroup subscriptions) {
    subscriptions.track(ReportCacheKeys.getAvgSpeedCheckCache().subscribe(this::onReportsLoaded));
  }

  /*
  ---
  Reports logic
   */

  private void onReportsLoaded(Map<Integer, List<AvgSpeedCheck>> reportsByZoom) {
    // Each cache emission replaces the whole map rather than merging into it.
    this.reportsByZoom = reportsByZoom;
    refresh();
  }

  @Override
  public final List<AvgSpeedCheck> loadReports(Integer radius) {
    if (reportsByZoom.get(radius) == null) {
      return new ArrayList<>();
    }
    return reportsByZoom.get(radius);
  }

  @Override
  public final int getColor() {
    return Color.parseColor("#FF873B");
  }

  @Override
  public final int getPriority() {
    return 1;
  }

  @Override
  public final int getLimit() {
    return 150;
  }

  @Override
  public final PreferenceItem getSetting() {
    return PreferenceKeys.signalTraject;
  }

  private Map<Integer, List<AvgSpeedCheck>> reportsByZoom = new HashMap<>();
}
