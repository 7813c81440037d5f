/*
 * This managed service watches the app's network traffic. On start it runs DataUsageCheckTask
 * every minute on a Timer. It also subscribes DataUsageTopicHandler to the bus web service request
 * stream, which passes each request topic to recordRequest to tally requests per host. The check
 * task reads lastBytes, requestCounts and both limits directly and writes lastBytes back. onStop
 * cancels the timer and clears the tallies; instances come from the companion singleton holder.
 */
package nl.talririx.services.datausage;

import android.content.Context;
import android.net.TrafficStats;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.bus.BusWebService;
import nl.talririx.models.data.datausage.Host;

public final class DataUsageService extends ManagedService {
    public static final DataUsageServiceCompanion Companion = new DataUsageServiceCompanion((byte) 0);
    /**
     * bytesThreshold times requestLimit is the traffic allowed per check interval: 1,000,000 * 15
     * = 15,000,000 bytes.
     */
    final int bytesThreshold;
    final Context context;
    /**
     * Set at construction and not reset by onStart, so the first check after a restart also counts
     * traffic from while the service was stopped.
     */
    long lastBytes;
    /**
     * Per-host tallies that accumulate from onStart until onStop; the check task reads them
     * without resetting them.
     */
    final ArrayList<Host> requestCounts;
    final int requestLimit;
    private Timer timer;
    private final int uid;

    private DataUsageService(Context context) {
        super();
        this.context = context;
        this.uid = this.context.getApplicationInfo().uid;
        this.bytesThreshold = 1000000;
        this.lastBytes = this.getTrafficBytes();
        this.requestCounts = new ArrayList();
        this.requestLimit = 15;
    }

    public DataUsageService(Context context, byte b) {
        this(context);
    }

    @Override
    public final void onStart() {
        // The first check runs 60,000 ms after start, then one every 60,000 ms.
        long period = 60000;
        // A cancelled Timer can't be scheduled again, so each start after a stop gets a new one.
        this.timer = new Timer();
        this.timer.schedule(new DataUsageCheckTask(this), period, period);
        addSubscription(BusWebService.getBusWebServiceRequest().subscribe(new DataUsageTopicHandler(this)));
    }

    @Override
    public final void onStop() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.requestCounts.clear();
    }

    @Override
    public final String getName() {
        return "DataUsageService";
    }

    final long getTrafficBytes() {
        // TrafficStats gives received plus transmitted bytes for the uid since device boot; only
        // the difference between two reads is used.
        return TrafficStats.getUidRxBytes(this.uid) + TrafficStats.getUidTxBytes(this.uid);
    }

    // Counts a request for a known host, or adds the host (third "/"-separated part of the topic).
    public static final void recordRequest(DataUsageService service, String topic) {
        Iterable hosts = service.requestCounts;
        Object found;
        Iterator iterator = hosts.iterator();
        Host host;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            Object candidate = iterator.next();
            Host candidateHost = (Host)candidate;
            // Case-sensitive substring match: the first known host whose name appears anywhere in
            // the topic gets the count.
            if (StringsKt.contains(topic, candidateHost.hostname, false)) {
                found = candidate;
                break;
            }
        }
        host = (Host)found;
        if (host != null) {
            host.amountOfRequests++;
            return;
        }
        CharSequence sequence = topic;
        String[] delimiters = {"/"};
        Intrinsics.checkParameterIsNotNull(sequence, "$receiver");
        Intrinsics.checkParameterIsNotNull(delimiters, "delimiters");
        String delimiter = delimiters[0];
        List splits;
        if (delimiter.length() != 0) {
            int index = StringsKt.indexOf(sequence, delimiter, 0, false);
            if (index == -1) {
                splits = CollectionsKt.listOf(sequence.toString());
            } else {
                ArrayList parts = new ArrayList<>(10);
                int start = 0;
                do {
                    parts.add(sequence.subSequence(start, index).toString());
                    start = delimiter.length() + index;
                    index = StringsKt.indexOf(sequence, delimiter, start, false);
                } while (index != -1);
                parts.add(sequence.subSequence(start, sequence.length()).toString());
                splits = parts;
            }
        } else {
            splits = StringsKt.split(sequence, delimiters, false, 0);
        }
        // Topics with fewer than three parts add no host.
        if (splits.size() > 2) {
            String hostname = (String)splits.get(2);
            Host tempHost = new Host(hostname);
            service.requestCounts.add(tempHost);
        }
    }
}
