/*
 * Room invalidation observer that ties a LatestTripLiveData to changes in the tables named at
 * construction. The owner builds it for the trips table and keeps it in a field. Each notification
 * from the tracker makes the owner recompute its value.
 */
package nl.talririx.tripregistration;

import java.util.Set;
import android.arch.persistence.room.InvalidationTracker;

final class LatestTripLiveDataObserver extends InvalidationTracker.Observer {
    final LatestTripLiveData owner;

    LatestTripLiveDataObserver(LatestTripLiveData latestTripLiveData, String firstTable, String... otherTables) {
        super(firstTable, otherTables);
        this.owner = latestTripLiveData;
    }

    // the observed tables changed, so the live data has to recompute
    @Override
    public final void onInvalidated(Set<String> tables) {
        // The set of changed tables is ignored, so any change reaches the owner.
        this.owner.invalidate();
    }
}
