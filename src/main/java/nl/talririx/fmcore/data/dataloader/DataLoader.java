/*
 * Periodically fetches per-country reports and spreads them over the shared report cache, then
 * publishes the resulting connection state. Each refreshReports call downloads through the
 * inherited locator with a JsonReportsParser. It writes speed traps, police hotspots, traffic jams
 * and incidents into reportCache, and posts the speed-trap and incident maps on their buses.
 * Success and failure both go through setInternetState, which keeps the last state in a static
 * field shared by every instance and reports each state on the internet connection bus.
 */
package nl.talririx.fmcore.data.dataloader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.data.reportcache.ReportSyncTask;
import nl.talririx.fmcore.data.json.reports.JsonReportsParser;
import nl.talririx.fmcore.data.json.reports.ReportsResponse;
import nl.talririx.fmcore.service.connection.ConnectionBuses;
import nl.talririx.fmcore.service.connection.ConnectionState;

public class DataLoader extends ReportSyncTask {

    /**
     * Null until the first setInternetState call; while it is null, a failure skips the one-time
     * errorFlag step and posts a no-internet state at once.
     */
    private static ConnectionState internetState = null;

    /**
     * Time of the last successful refresh, keyed by country id.
     */
    private Map<Integer, Long> lastSuccessTimes = new HashMap<>();
    /**
     * Raised by the first failure after a known state and cleared on success, so a single failed
     * cycle leaves the posted state unchanged.
     */
    private boolean errorFlag = false;
    /**
     * Wall-clock time of the most recent successful refresh; null until one succeeds.
     */
    private Long lastSuccess = null;

    @Override
    public final boolean refreshReports(Integer country) {
        // A null country or country id 37 skips the fetch and returns false.
        if (country != null && 37 != country.intValue()) {
            try {

                // Fetch the json report for this country and parse the response
                String urlPath = ConfigHolder.getStringProvider().getSubtitleById(context, country);

                ReportsResponse reports = (ReportsResponse) locator.get(urlPath, new JsonReportsParser(country));

                // A null response returns false without touching errorFlag, lastSuccess or the
                // connection state.
                if (reports != null) {

                    lastSuccess = System.currentTimeMillis();
                    lastSuccessTimes.put(country, System.currentTimeMillis());

                    // Store the latest speedtrap data
                    reportCache.speedTraps.put(country, reports.speedTraps);
                    ReportCacheKeys.getSpeedTrapCache().post(reportCache.speedTraps);

                    // Filter uninteresting police hotspots and determine total hotspots count
                    reportCache.filterPoliceHotspots(country);

                    reportCache.setTrafficJams(country, reports.trafficJams);

                    // Incidents: append the current outgoing incident to the active incidents list
                    List<Incident> incidents = reports.incidents;
                    if (reportCache.currentReport != null && reportCache.currentReport instanceof Incident) {
                        // The response's own list is changed in place, so the pending outgoing
                        // incident is part of what is cached and posted.
                        incidents.add(reportCache.currentReport.asIncident());
                    }
                    reportCache.incidents.put(country, incidents);
                    ReportCacheKeys.getIncidentCache().post(reportCache.incidents);

                    lastSuccess = System.currentTimeMillis();
                    errorFlag = false;

                    // Each success posts INTERNET and returns true; only the exception path below
                    // can post a no-internet state.
                    setInternetState(ConnectionState.INTERNET);

                    return true;
                }
            } catch (Exception ex) {
                // country is non-null here because of the outer check.
                AppLogger.logError("[DATAMANAGER] Error loading data for " + country.toString() + " reason: " + ex.toString(), null);

                // set current state to internet error if we went from working app to error
                if(internetState != null && !errorFlag) {
                    // First failure after any known state: only the flag is raised and the state
                    // is not posted.
                    errorFlag = true;
                } else if (lastSuccess != null && Math.abs(lastSuccess - System.currentTimeMillis()) <= TimeUnit.MINUTES.toMillis(30)) {
                    // Later failures, or failures before any state exists, compare against the
                    // last success; e.g. a success 12 minutes ago gives NO_INTERNET.
                    setInternetState(ConnectionState.NO_INTERNET);
                } else {
                    // Reached when the last success is over 30 minutes old (e.g. 45 minutes) or
                    // there has never been one.
                    setInternetState(ConnectionState.NO_INTERNET_LONG);
                }

                new StringBuilder("Exception updating app data: ").append(ex.toString());
            }
        }

        return false;

    }

    @Override
    public final long getIntervalMillis() {
        // 5 s for the citrusmeister flavor and 30 s otherwise, that is 5000 or 30000 ms.
        return TimeUnit.SECONDS.toMillis(ConfigHolder.getFlavor().isCitrusmeister() ? 5 : 30);
    }

    @Override
    public final int getCycleLength() {
        return 10;
    }

    /**
     * Posts on every call, even when the state is unchanged, but logs only on a change; the
     * comparison needs the previous value, so internetState is updated last.
     */
    private static void setInternetState(ConnectionState currentState) {
        // set current state on bus
        ConnectionBuses.getInternetConnectionBus().post(currentState);

        if(currentState != internetState) {
            AppLogger.logInfo("[DATAMANAGER] Internet state: " + currentState.toString());
        }

        internetState = currentState;
    }

}
