/*
 * Builds the dashboard's report lists from the area reports kept by BaseReportService and from the
 * alerted reports, both filtered by visibility preferences. onStart loads the filters, subscribes
 * to country changes and alerted reports, and registers for preference changes; onStop undoes all
 * of these. Country changes, alerted-report updates and matching preference changes each call
 * refreshReports. onReportsUpdated posts a DashboardUpdatedEvent with the filtered area reports
 * and the active alerted reports, while the per-type update callbacks do nothing.
 */
package nl.talririx.services.reportsinarea;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import nl.talririx.fmcore.data.model.reports.AvgSpeedCheck;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.DangerZone;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.model.reports.PoliceHotspot;
import nl.talririx.fmcore.data.model.reports.IncidentType;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.model.reports.TrafficJam;
import nl.talririx.fmcore.data.roads.RoadRepository;
import nl.talririx.fmcore.extensions.CitsExtensionsKt;
import nl.talririx.fmcore.models.bus.AlertedReport;
import nl.talririx.fmcore.models.bus.NotificationBuses;
import nl.talririx.fmcore.models.data.cits.CitsLaneClosed;
import nl.talririx.fmcore.service.country.CountryEvents;
import nl.talririx.fmcore.service.events.DashboardBuses;
import nl.talririx.fmcore.service.events.DashboardUpdatedEvent;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.models.data.visibility.VisibilityOptions;
import nl.talririx.services.base.BaseReportService;

/**
 * Publishes the reports in the area for the dashboard, filtered by the visibility preferences.
 */
public class DashboardReportsService extends BaseReportService implements SharedPreferences.OnSharedPreferenceChangeListener {

  protected RoadRepository roadRepository;
  private VisibilityOptions filters;
  private Timer refreshTimer = new Timer();

  /**
   * Holds the latest alerted reports; onReportsChanged replaces them wholesale and
   * getActiveReports reads them.
   */
  private final List<BaseReport> reports = Collections.synchronizedList(new ArrayList<BaseReport>());

  @Override public void onStart() {
    super.onStart();

    // Loaded before the subscriptions, whose refreshes read the filters.
    loadFilters();

    addSubscription(CountryEvents.getCountryChanged().subscribe(this::onCountryChanged));
    addSubscription(NotificationBuses.getBusAlertedReports().subscribe(this::onReportsChanged));

    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    pref.registerOnSharedPreferenceChangeListener(this);
  }

  private void onCountryChanged(Integer country) {
    fullRefresh = true;
    refreshReports();
  }

  @Override public void onStop() {
    super.onStop();
    refreshTimer.cancel();
    unsubscribeToAll();

    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    pref.unregisterOnSharedPreferenceChangeListener(this);
  }

  /**
   * Per-type updates are ignored; the dashboard reacts only to the combined onReportsUpdated.
   */
  @Override public final void onSpeedTrapsUpdated() { }

  @Override public final void onIncidentsUpdated() { }

  @Override public final void onTrafficJamsUpdated() { }

  @Override public final void onSpeedCamsUpdated() { }

  @Override public final void onAvgSpeedChecksUpdated() { }

  @Override public final void onPoliceHotspotsUpdated() { }

  @Override public final void onReportsUpdated() {
    List<BaseReport> filteredReports = new ArrayList<>();

    // With no filters loaded, the event still goes out, with both lists empty.
    if (null != filters) {
      if (filters.showFlitsers) filteredReports.addAll(speedTraps);
      if (filters.showFiles) filteredReports.addAll(trafficJams);
      if (filters.showFlitspalen) filteredReports.addAll(speedCams);
      if (filters.showTrajectcontroles) filteredReports.addAll(avgSpeedChecks);
      if (filters.showPoliceHotspots) filteredReports.addAll(policeHotspots);

      List<Incident> incidents = this.incidents;
      // Slowing-down-traffic incidents are left out of the list of incidents
      for (Iterator<Incident> itr = incidents.iterator(); itr.hasNext();) {
        Incident incident = itr.next();
        if (incident.type.equals(IncidentType.SLOWING_DOWN_TRAFFIC)) itr.remove();
      }
      // Incidents are added whatever the filters say, unlike the report types above.
      filteredReports.addAll(incidents);

    }

    List<BaseReport> activeReports = getActiveReports();

    // filteredReports comes from the area lists, activeReports from the alerted reports.
    DashboardBuses.getDashboardBus().post(new DashboardUpdatedEvent(filteredReports, activeReports));
  }


  /**
   * Runs each alerted report through an else-if chain in which the first matching branch wins. A
   * report whose type matches but whose filter is off goes on to the later branches, such as the
   * bridge-closed check. Incidents pass without a filter flag unless they are slowing-down
   * traffic, and a report that matches no branch is dropped.
   */
  private List<BaseReport> getActiveReports() {
    List<BaseReport> activeReports = new ArrayList<>();
    if(null == filters) return activeReports;
    for (BaseReport report : reports) {
      if (report instanceof SpeedTrap && filters.showFlitsers) activeReports.add( report);
      else if (report instanceof TrafficJam && filters.showFiles) activeReports.add( report);
      else if (report instanceof SpeedCam && filters.showFlitspalen) activeReports.add( report);
      else if (report instanceof AvgSpeedCheck && filters.showTrajectcontroles) activeReports.add( report);
      else if (report instanceof PoliceHotspot && filters.showPoliceHotspots) activeReports.add( report);

      else if (report instanceof Incident && !(report.asIncident().type.equals(IncidentType.SLOWING_DOWN_TRAFFIC))) activeReports.add( report);
      else if (report instanceof DangerZone && filters.showDangerZone) activeReports.add( report);

      else if (CitsExtensionsKt.isBridgeClosed(report) && filters.showCitsBridgeClosed) activeReports.add( report);
      else if (report instanceof CitsLaneClosed && filters.showCitsLaneClosed) activeReports.add( report);
    }
    return activeReports;
  }

  private void onReportsChanged(Collection<AlertedReport> alertedReports) {
    // The list is cleared and refilled rather than merged, so reports that are no longer alerted
    // disappear.
    reports.clear();
    for (AlertedReport alertedReport : alertedReports) {
      reports.add(alertedReport.report);
    }
    refreshReports();
  }

  /**
   * The dashboard asks for a radius of 4, the signal service for 5.
   */
  @Override public final int getSearchRadius() { return 4; }

  @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Only keys starting with this prefix reload the filters and refresh; other keys and a null
    // key are ignored.
    if (null != key && key.startsWith("pref_herkendewegen_")) {
      loadFilters();
      refreshReports();
    }
  }

  /**
   * Replaces the filters with a new object built from eight stored preference flags;
   * onSharedPreferenceChanged refreshes right after to apply them.
   */
  private void loadFilters() {
    filters = new VisibilityOptions(
      PreferenceKeys.signalFlitser.getBoolean(context),
      PreferenceKeys.filemeldingenEnabled.getBoolean(context),
      PreferenceKeys.signalTraject.getBoolean(context),
      PreferenceKeys.signalPaal.getBoolean(context),
      PreferenceKeys.fmProHotspotsEnabled.getBoolean(context),
      PreferenceKeys.signalDangerzone.getBoolean(context),
      PreferenceKeys.signalIncidentTypeOther.getBoolean(context),
      PreferenceKeys.citsLaneClosedEnabled.getBoolean(context));
  }

  @Override public String getName() {return "DashboardReportsInAreaService";}
}
