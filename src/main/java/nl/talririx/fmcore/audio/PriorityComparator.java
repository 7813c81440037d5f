package nl.talririx.fmcore.audio;

import java.util.Comparator;

/**
 * Compare the audio priorities.
 */
final class PriorityComparator<T> implements Comparator {
    public static final PriorityComparator INSTANCE = new PriorityComparator();

    @Override
    public final int compare(Object obj1, Object obj2) {
        AudioQueueItem p1 = (AudioQueueItem) obj1;
        AudioQueueItem p2 = (AudioQueueItem) obj2;
        // Descending order: priorities 1 and 5 give 4, so priority 5 sorts first.
        return p2.priority - p1.priority;
    }
}
