/*
 * Adds up received and transmitted bytes per tag and for the whole app, and writes one log line
 * per call. Every fifth call it also writes a line with the app-wide totals. All state lives in
 * instance fields, with no synchronization.
 */
package nl.talririx.fmcore.network;

import java.util.HashMap;
import java.util.Map;

import nl.talririx.fmcore.config.AppLogger;

public final class DataUsageTracker {

    /**
     * Counts calls down to zero and is reset to 5 each time it gets there.
     */
    private int updateCountdown = 5;
    private long totalReceived = 0;
    private long totalTransmitted = 0;
    private Map<String, Long> transmittedByTag = new HashMap<>();
    private Map<String, Long> receivedByTag = new HashMap<>();

    public final void logUsage(String action, String tag, long responseReceipt, long requestTransmit) {
        try {
            // A tag seen for the first time starts from 0. A null tag is a valid HashMap key and
            // is tracked like any other tag.
            long accumulatedReceipt = receivedByTag.containsKey(tag) ? receivedByTag.get(tag) : 0L;
            long accumulatedTransmit = transmittedByTag.containsKey(tag) ? transmittedByTag.get(tag) : 0L;

            accumulatedReceipt += responseReceipt;
            accumulatedTransmit += requestTransmit;

            receivedByTag.put(tag, accumulatedReceipt);
            transmittedByTag.put(tag, accumulatedTransmit);

            totalReceived += responseReceipt;
            totalTransmitted += requestTransmit;

            // If either direction moved more than 100000 bytes in this one call, the action gets a
            // ">>> " prefix; the running totals play no part in this check.
            if ((responseReceipt > 100000L) || (requestTransmit >  100000L)) {
                action = ">>> " + action;
            }
            // The totals in this line are the per-tag sums, not the app-wide ones.
            String logContent = action + "[" + tag + "] | bytesReceived[" + responseReceipt + "] | bytesTransmitted[" + requestTransmit + "] | totalReceived[" + accumulatedReceipt + "] | totalTransmitted[" + accumulatedTransmit + "]";
            AppLogger.logMessage(AppLogger.getDataUsageLogger(), logContent);

            // Starting from 5, the fifth, tenth, fifteenth and later calls each print the app
            // totals.
            if (--updateCountdown <= 0) {
                updateCountdown = 5;
                String updateContent = "== APP TOTAL USAGE UPDATE == | appTotalReceived[" + totalReceived + "] | appTotalTransmitted[" + totalTransmitted + "]";
                AppLogger.logMessage(AppLogger.getDataUsageLogger(), updateContent);
            }
        } catch (Exception e) {
            new StringBuilder().append("Exception calculating data usage: ").append(e);
        }
    }
}
