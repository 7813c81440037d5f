/*
 * Scheduled task that refreshes the incidents for one country every hour. It fetches the country's
 * URL through the string provider, parses the response with IncidentParser and stores the list
 * under the country id in the shared report cache. It then posts the whole map to the road work
 * cache. A synchronized map records, per country, the time of the last fetch that returned a list.
 */
package nl.talririx.fmcore.data.incident;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.model.reports.Incident;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.data.reportcache.ReportSyncTask;

public class IncidentUpdater extends ReportSyncTask {

  private final Map<Integer, Long> lastUpdated = Collections.synchronizedMap(new HashMap<Integer, Long>());

  @Override
  public final long getIntervalMillis () {
    return TimeUnit.HOURS.toMillis(1);
  }

  @Override
  public final int getCycleLength () {
    return 0;
  }

  @Override
  public final boolean refreshReports (final Integer countryId) {
    try {
      // The string provider maps the country id to the request URL, and the cast relies on
      // IncidentParser returning a list.
      final List<Incident> result =
          (List<Incident>) locator.get(ConfigHolder.getStringProvider().getMessageById(context, countryId), new IncidentParser(countryId));
      if (result == null) {
        return false;
      }
      // Set only after the request and parse returned a list without throwing.
      lastUpdated.put(countryId, System.currentTimeMillis());

      // If the report currently shown is an incident, it is added to the new list so that the
      // replacing put does not drop it.
      if (reportCache.currentReport != null && reportCache.currentReport instanceof Incident) {
        result.add(reportCache.currentReport.asIncident());
      }
      reportCache.roadWorks.put(countryId, result);
      ReportCacheKeys.getRoadWorkCache().post(reportCache.roadWorks);
      return true;

    } catch (Exception e) {
      // Any exception during the fetch, parse or cache update ends here, and the refresh reports
      // false.
      new StringBuilder("Exception while updating roadworks: ").append(e);
      return false;
    }
  }
}
