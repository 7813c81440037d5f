package nl.talririx.services.datausage;

import android.content.Context;
import android.net.TrafficStats;

import c.a.o;
import c.e.b.l;
import c.h.e_2;
import c.h.j$a;
import c.i.q;
import c.i.z;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.service.bus.BusWebService;
import nl.talririx.models.data.c.Host;

/**
 * Measures this app's network traffic each minute and counts requests per host from bus topics, to
 * report high usage.
 */
public final class DataUsageService extends ManagedService {
    public static final DataUsageServiceCompanion companion = new DataUsageServiceCompanion((byte) 0);
    final int bytesThreshold;
    final Context context;
    long lastBytes;
    final ArrayList<Host> requestCounts;
    final int requestLimit;
    private final Timer timer;
    private final int uid;

    private DataUsageService(Context context) {
        super();
        this.context = context;
        // Traffic is counted per app uid, so other apps' traffic is excluded.
        this.uid = this.context.getApplicationInfo().uid;
        this.bytesThreshold = 1000000;
        // Must come after uid is set, because getTrafficBytes reads it. The first check covers the
        // time since construction, not since onStart.
        this.lastBytes = this.getTrafficBytes();
        this.requestCounts = new ArrayList();
        this.timer = new Timer();
        this.requestLimit = 15;
    }

    public DataUsageService(Context context, byte b) {
        this(context);
    }

    @Override
    public final void onStart() {
        long period = 60000;
        // The first check runs 60 s after start, then every 60 s.
        this.timer.schedule((TimerTask)(new DataUsageCheckTask(this)), period, period);
        BusWebService.getBusWebServiceRequest2().subscribe((f.c.b_2)(new DataUsageTopicHandler(this)));
    }

    @Override
    public final void onStop() {
        this.timer.cancel();
        this.requestCounts.clear();
    }

    @Override
    public final String getName() {
        return "DataUsageService";
    }

    final long getTrafficBytes() {
        // Received plus transmitted bytes for this uid; only differences between readings are
        // used.
        return TrafficStats.getUidRxBytes(this.uid) + TrafficStats.getUidTxBytes(this.uid);
    }

    // Counts a request for a known host, or adds the host (third "/"-separated part of the topic).
    public static final void recordRequest(DataUsageService service, String topic) {
        Iterable hosts = (Iterable)service.requestCounts;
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
            if (q.a((CharSequence)topic, (CharSequence)candidateHost.hostname)) {
                found = candidate;
                break;
            }
        }
        host = (Host)found;
        if (host != null) {
            // A known host only has its count raised; the topic is not split again.
            host.amountOfRequests++;
            return;
        }
        CharSequence sequence = (CharSequence)topic;
        String[] delimiters = {"/"};
        l.b(sequence, "$receiver");
        l.b(delimiters, "delimiters");
        String delimiter = delimiters[0];
        List splits;
        // The delimiter is always "/", so the empty-delimiter branch below never runs.
        if (((CharSequence)delimiter).length() != 0) {
            int index = q.a(sequence, delimiter, 0);
            if (index == -1) {
                splits = o.a(sequence.toString());
            } else {
                ArrayList parts = new ArrayList<>(10);
                int start = 0;
                do {
                    parts.add(sequence.subSequence(start, index).toString());
                    start = delimiter.length() + index;
                    index = q.a(sequence, delimiter, start);
                } while (index != -1);
                parts.add(sequence.subSequence(start, sequence.length()).toString());
                splits = (List)parts;
            }
        } else {
            e_2<c.f.e_2> ranges = z.a(sequence, delimiters);
            l.b(ranges, "$receiver");
            Iterable rangeIterable = (Iterable)new j$a(ranges);
            Collection parts = (Collection)new ArrayList<>(o.a(rangeIterable, 10));
            for (c.f.e_2 range : (Iterable<c.f.e_2>)rangeIterable) {
                parts.add(q.a(sequence, range));
            }
            splits = (List)parts;
        }
        // Topics with fewer than three parts are not recorded at all.
        if (splits.size() > 2) {
            String hostname = (String)splits.get(2);
            Host tempHost = new Host(hostname, (byte)0);
            service.requestCounts.add(tempHost);
        }
    }
}
