/*
 * Remembers, per report, the previous progress value and the last answer, so repeated calls can
 * tell whether progress is holding or rising.
 */
package nl.talririx.fmcore.data.model.reports;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ReportThresholdTracker {
    /**
     * Keyed by hashCode, so reports with equal hash codes share one entry.
     */
    private HashMap<Integer, Pair<Float, Boolean>> thresholdCache = new HashMap<>();
    private List<Integer> trippedIds = new ArrayList<>();

    /**
     * Example: progress 1, 2, 3 for one report returns false (first sighting), false (remembered),
     * then true; repeating 3 returns the cached true unchanged, and a drop such as 3 then 2
     * returns false.
     */
    public final boolean checkThreshold(BaseReport report, Float progress) {
        boolean tripped = false;
        if(this.thresholdCache.containsKey(report.hashCode())) {
            Pair pair = this.thresholdCache.get(report.hashCode());
            Float previous = (Float) pair.first;
            if(progress.equals(previous)) {
                return ((Boolean)pair.second).booleanValue();
            }

            boolean reached = progress.floatValue() >= previous.floatValue();
            // The first time a report reaches the threshold it is only remembered.
            if(reached && !this.trippedIds.contains(report.hashCode())) {
                this.trippedIds.add(Integer.valueOf(report.hashCode()));
            } else {
                tripped = reached;
            }
        }

        this.thresholdCache.put(report.hashCode(), new Pair(progress, Boolean.valueOf(tripped)));
        return tripped;
    }
}
