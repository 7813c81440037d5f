/*
 * Holds pending information items ordered by EntryComparator. When told to process, it takes the
 * head item and posts its RouteHint to the show-popup bus. Items arrive through enqueueEntries,
 * DestroyedListener calls processNext after a popup closes, and the public running flag gates
 * every post. reset stops posting, drops pending items and unsubscribes bearingTracker.
 */
package nl.talririx.managers.queue;

import android.content.Context;

import java.util.ArrayList;
import java.util.PriorityQueue;

import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.models.bus.InformationStateBusProvider;
import nl.talririx.models.data.information.InformationItem;
import nl.talririx.models.types.RouteHint;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps information items in a priority queue and posts the type of the next one to the information popup bus.
 */
@SuppressWarnings("WeakerAccess")
public final class QueueManager {

    public static final QueueManagerHolder FACTORY = new QueueManagerHolder();

    private final PriorityQueue<InformationItem> queue;
    public final SubscriptionGroup bearingTracker;
    private final Context context;

    public boolean running;

    QueueManager(Context ctx) {
        this.context = ctx;

        // Initial capacity 1 only sizes the backing array; the queue grows as items are added.
        this.queue = new PriorityQueue<>(1, EntryComparator.INSTANCE);
        this.bearingTracker = new SubscriptionGroup();
    }

    public void enqueueEntries(@NotNull ArrayList<InformationItem> list) {
        if (!list.isEmpty()) {
            for (InformationItem trafficHintsInformation : list) {
                queue.add(trafficHintsInformation);
            }
        }
    }

    public void reset() {
        // Clearing running first turns every later processNext call into a no-op until running is
        // set true again.
        running = false;

        queue.clear();
        bearingTracker.unsubscribeAll();
    }

    public void processNext() {
        // Check if we are allowed to process new alertsReports.
        if (!running) return;

        // An empty queue still posts RouteHint.NONE, so subscribers receive NONE rather than no
        // event at all.
        InformationItem next = queue.isEmpty() ? null : queue.poll();

        RouteHint type = (next != null) ? next.type : RouteHint.NONE;
        InformationStateBusProvider.getShowInformationPopupBus().post(type);
    }
}
