/*
 * Scheduled task that refreshes Belgian travel times every five minutes. On start it queues a
 * refresh for country id 1 on the inherited executor. refreshReports fills a language code into
 * the URL from the string provider, then fetches and parses the response with TravelTimeParser. It
 * stores the result under the country id in the shared report cache and posts the map. A country
 * other than Belgium returns false without making a request.
 */
package nl.talririx.fmcore.data.traveltime;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.reports.GenericTravelTime;
import nl.talririx.fmcore.data.reportcache.ReportCacheKeys;
import nl.talririx.fmcore.data.reportcache.ReportSyncTask;
import nl.talririx.fmcore.service.locale.SupportedLanguage;

public class TravelTimeUpdater extends ReportSyncTask {

  @Override
  public final long getIntervalMillis () {
    return TimeUnit.MINUTES.toMillis(5);
  }

  @Override
  public final int getCycleLength () {
    return 0;
  }

  @Override
  public final void onStarted () {
    // Runs the refresh on the executor instead of the calling thread.
    executor.execute(() -> refreshTravelTimes());
  }

  private void refreshTravelTimes () {
    // TravelTimes are only for Belgium
    refreshReports(1);
  }

  @Override
  public final boolean refreshReports (Integer countryId) {
    if (Countries.isBelgium(countryId)) {
      String travelTimeURL = ConfigHolder.getStringProvider().getMessage(context);
      final String translatedURL;
      // The URL is a format string whose placeholder receives the language code: "fr" when the
      // service config equals FRENCH, otherwise "nl".
      if (SupportedLanguage.FRENCH.equals(ConfigHolder.getServiceConfig())) {
        translatedURL = String.format(travelTimeURL, "fr");
      } else {
        translatedURL = String.format(travelTimeURL, "nl");
      }

      try {
        // The cast relies on the parser's ReportCollection being a list of travel times. The
        // current report is appended in the same way as in IncidentUpdater.
        List<GenericTravelTime> result = (List<GenericTravelTime>) locator.get(translatedURL, new TravelTimeParser());
        if (reportCache.currentReport != null && reportCache.currentReport instanceof GenericTravelTime) {
          result.add(reportCache.currentReport.asGenericTravelTime());
        }
        reportCache.travelTimes.put(countryId, result);
        ReportCacheKeys.getTravelTimeCache().post(reportCache.travelTimes);
        return true;
      } catch (Exception e) {
        // Any exception during the fetch, cast or cache update falls through, and the refresh
        // returns false.
        new StringBuilder("Exception getting travel times: ").append(e);
      }
    }
    return false;
  }
}
