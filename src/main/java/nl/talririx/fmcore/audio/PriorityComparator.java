/*
 * Orders AudioQueueItems by descending priority. For example, comparing priority 5 with priority 2
 * gives 2−5 = −3, so the item with 5 comes first.
 */
package nl.talririx.fmcore.audio;

import java.util.Comparator;

/**
 * Compare the audio priorities.
 */
final class PriorityComparator<T> implements Comparator {
    public static final PriorityComparator INSTANCE = new PriorityComparator();

    @Override
    public final int compare(Object obj1, Object obj2) {
        AudioQueueItem first = (AudioQueueItem) obj1;
        AudioQueueItem second = (AudioQueueItem) obj2;
        return second.priority - first.priority;
    }
}
