/*
 * Keeps process-wide HMP tracking history in static fields: tracker flags, the current driving
 * state, caches of names and descriptions keyed by a long, a set of seen string keys, and a
 * bounded list of passed HMPs. addPassedHmp stamps each entry with the direction NavigationState
 * holds at that moment and the current time. reset returns every field except lastTimestamp to its
 * starting value and also clears the bearing location in LocationState.
 */
package nl.talririx.fmcore.state;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

import nl.talririx.fmcore.models.navigation.DrivingState;
import nl.talririx.fmcore.service.roadinfo.model.Hmp;

public final class HmpHistory {
    public static final HmpHistory instance = new HmpHistory();

    private HmpHistory() {
    }

    /**
     * Resets the tracker state and clears the bearing location.
     */
    public static final void reset() {
        // needsRefresh is cleared before setMode runs below, so it ends false unless UNKNOWN
        // reports itself as in motion.
        needsRefresh = false;
        enabled = true;
        paused = false;
        getShortNames().clear();
        getLongNames().clear();
        getDescriptions().clear();
        getSeenKeys().clear();
        passedHmps.clear();
        HmpHistory.setMode(DrivingState.UNKNOWN);
        LocationState.setBearingLocation(null);
    }

    /**
     * Starts at the time the class is initialised, not at zero, and reset leaves it unchanged.
     */
    private static long lastTimestamp = System.currentTimeMillis();
    public static final void setLastTimestamp(long value) { lastTimestamp = value; }
    public static final long getLastTimestamp() { return lastTimestamp; }

    private static DrivingState mode = DrivingState.UNKNOWN;
    public static final DrivingState getMode() { return mode; }
    /**
     * This is the only place needsRefresh is set and only reset clears it, so one in-motion state
     * keeps it true through later stationary ones.
     */
    public static final void setMode(DrivingState value) {
        mode = value;
        if (value.isInMotion()) {
            needsRefresh = true;
        }
    }

    /**
     * Set once a driving state in motion is set; cleared on reset.
     */
    private static boolean needsRefresh;
    public static final boolean isNeedsRefresh() { return needsRefresh; }

    private static boolean enabled = true;
    public static final void setEnabled(boolean value) { enabled = value; }
    public static final boolean isEnabled() { return enabled; }

    private static boolean paused;
    public static final void setPaused(boolean value) { paused = value; }
    public static final boolean isPaused() { return paused; }

    /**
     * The cached short names.
     */
    private static final LinkedHashMap<Long, String> shortNames = new LinkedHashMap<>();
    /**
     * Returns the live map, not a copy, so callers' changes land in the shared cache; reset clears
     * it through this getter.
     */
    public static final LinkedHashMap<Long, String> getShortNames() { return shortNames; }

    /**
     * The cached long names.
     */
    private static final LinkedHashMap<Long, String> longNames = new LinkedHashMap<>();
    public static final LinkedHashMap<Long, String> getLongNames() { return longNames ; }

    /**
     * The cached descriptions.
     */
    private static final LinkedHashMap<Long, String> descriptions = new LinkedHashMap<>();
    public static final LinkedHashMap<Long, String> getDescriptions() { return descriptions; }

    /**
     * The keys that have been seen.
     */
    private static final HashSet<String> seenKeys = new HashSet<>();
    public static final HashSet<String> getSeenKeys() { return seenKeys; }

    /**
     * Holds up to 50 passed HMPs, newest first. The getter returns a copy.
     */
    private static final ArrayList<PassedHmp> passedHmps = new ArrayList<>();
    public static final ArrayList<PassedHmp> getPassedHmps() { return new ArrayList<>(passedHmps); }
    public static final void addPassedHmp(Hmp hmp) {
        Intrinsics.checkParameterIsNotNull(hmp, "hmp");
        ArrayList<PassedHmp> hmps = passedHmps;
        // Inserting at index 0 keeps the list newest first; the direction is whatever
        // NavigationState holds at this call.
        hmps.add(0, new PassedHmp(
                hmp,
                NavigationState.getDirection(),
                System.currentTimeMillis()
        ));
        // Example: with 50 entries, the 51st add makes the size 51, so the oldest entry, now last,
        // is removed and the size returns to 50.
        if (hmps.size() > 50) {
            hmps.remove(CollectionsKt.last(hmps));
        }
    }
}
