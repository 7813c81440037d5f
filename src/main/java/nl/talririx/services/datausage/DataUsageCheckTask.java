/*
 * DataUsageService runs this timer task once a minute. It compares the app's current traffic total
 * with lastBytes from the previous run. Above 15,000,000 bytes it logs an analytics event naming
 * the default main tab and the host with the most recorded requests. lastBytes is then replaced,
 * so each run measures one interval.
 */
package nl.talririx.services.datausage;

import java.util.Iterator;
import java.util.TimerTask;

import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.data.datausage.Host;
import nl.talririx.util.AppPreferences;

public final class DataUsageCheckTask extends TimerTask {
    final DataUsageService service;

    DataUsageCheckTask(DataUsageService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        long currentBytes = this.service.getTrafficBytes();
        // Example: lastBytes 100,000,000 and a current total of 120,000,000 give 20,000,000 bytes,
        // which exceeds 15 * 1,000,000 = 15,000,000 and triggers the log.
        long bytes = currentBytes - this.service.lastBytes;
        // Too much traffic since the last check: report the screen and the most requested host.
        if (bytes > (long)(this.service.requestLimit * this.service.bytesThreshold)) {
            String parameter;
            Integer defaultTab = AppPreferences.getInt(this.service.context, AppPreferences.defaultMainTab);
            // Tab 0 maps to Reports and 1 maps to Dashboard; any other value or a missing
            // preference maps to Map.
            if (defaultTab != null && defaultTab.intValue() == 0) {
                parameter = "Reports";
            } else {
                if (defaultTab != null && defaultTab.intValue() == 1) {
                    parameter = "Dashboard";
                } else {
                    parameter = "Map";
                }
            }
            Iterable hosts = this.service.requestCounts;
            Iterator iterator = hosts.iterator();
            Object mostRequested;
            // A linear max search: the strict comparison keeps the earliest host on ties, and an
            // empty list leaves no host.
            if (!iterator.hasNext()) {
                mostRequested = null;
            } else {
                mostRequested = iterator.next();
                int maxRequests = ((Host)mostRequested).amountOfRequests;
                while (iterator.hasNext()) {
                    Object candidate = iterator.next();
                    int requests = ((Host)candidate).amountOfRequests;
                    if (maxRequests < requests) {
                        mostRequested = candidate;
                        maxRequests = requests;
                    }
                }
            }
            Host host = (Host)mostRequested;
            // With no host, the hostname parameter is null and String.valueOf turns the missing
            // count into the text null.
            AnalyticsKt.logEventWithParams("Hoog dataverbruik", new AnalyticsParam("active_screen", parameter), new AnalyticsParam("most_requests", host != null ? host.hostname : null), new AnalyticsParam("amount_of_requests", String.valueOf(host != null ? Integer.valueOf(host.amountOfRequests) : null)));
        }
        // This runs on every pass, including those below the limit, so each interval's traffic is
        // measured only once.
        this.service.lastBytes = currentBytes;
    }
}
