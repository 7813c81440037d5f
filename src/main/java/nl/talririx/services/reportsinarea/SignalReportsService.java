/*
 * Forwards each type of area report from BaseReportService to its own AreaBuses channel as soon as
 * that type updates.
 */
package nl.talririx.services.reportsinarea;

import nl.talririx.fmcore.service.events.AreaBuses;
import nl.talririx.services.base.BaseReportService;

/**
 * Publishes the reports in the area on the area buses.
 */
public class SignalReportsService extends BaseReportService {

  /**
   * Posts the inherited list itself, not a copy made here.
   */
  @Override public final void onSpeedTrapsUpdated() { AreaBuses.getSpeedTrapsInArea().post(speedTraps); }

  @Override public final void onIncidentsUpdated() { AreaBuses.getIncidentsInArea().post(incidents); }

  @Override public final void onTrafficJamsUpdated() { AreaBuses.getTrafficJamsInArea().post(trafficJams); }

  @Override public final void onSpeedCamsUpdated() { AreaBuses.getSpeedCamsInArea().post(speedCams); }

  @Override public final void onAvgSpeedChecksUpdated() { AreaBuses.getAvgSpeedChecksInArea().post(avgSpeedChecks); }

  @Override public final void onPoliceHotspotsUpdated() { AreaBuses.getPoliceHotspotsInArea().post(policeHotspots); }

  /**
   * The combined update is unused; subscribers get one list per report type.
   */
  @Override public final void onReportsUpdated() { }

  /**
   * Radius 5, one more than the dashboard's 4.
   */
  @Override public final int getSearchRadius() { return 5; }

  @Override public String getName() {return "SignalReportsInAreaService";}
}
