/*
 * Draws speed cameras fetched from a SpeedCamStore, not from a cache subscription. When the
 * viewport's geohash cell changes, the cameras near the cell's coordinates are loaded.
 * updateViewport calls this before its refresh, so the new list is drawn. The radius is ignored,
 * the signalPaal setting gates the overlay, and objects are removed above zoom level 35.
 */
package nl.talririx.fmcore.map.overlay.report;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.data.roads.SpeedCamStore;
import nl.talririx.fmcore.data.model.geohash.Viewport;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.map.overlay.base.ReportOverlay;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.preferences.PreferenceItem;

public class SpeedCamOverlay extends ReportOverlay<SpeedCam> {


  @Override
  public final void subscribe(SubscriptionGroup subscriptions) {

  }

  /*
  ---
  Reports logic
   */

  @Override
  public final List<SpeedCam> loadReports(Integer radius) {
    return speedCams;
  }

  @Override
  public final int getColor() {
    return 0;
  }

  @Override
  public final int getPriority() {
    return 2;
  }

  @Override
  public final int getLimit() {
    return 35;
  }

  @Override
  public final PreferenceItem getSetting() {
    return PreferenceKeys.signalPaal;
  }

  @Override
  public final void onViewportChanged(Viewport viewport) {
    // dataSource must be set by a subclass before the first viewport change.
    speedCams = dataSource.getSpeedCamsNear(LocationUtilsKt.createLocation(viewport.geoHash.getLatitude(), viewport.geoHash.getLongitude()));
    super.onViewportChanged(viewport);
  }

  private List<SpeedCam> speedCams = new ArrayList<>();
  protected SpeedCamStore dataSource;

}
