/*
 * Links Room's invalidation tracker to one TripsByTargetLiveData: the tracker calls onInvalidated
 * after a write to a watched table, and the observer tells its owner to reload.
 */
package nl.talririx.tripregistration;

import java.util.Set;
import android.arch.persistence.room.InvalidationTracker;

final class TripsByTargetLiveDataObserver extends InvalidationTracker.Observer {
    final TripsByTargetLiveData owner;

    TripsByTargetLiveDataObserver(TripsByTargetLiveData tripsByTargetLiveData, String firstTable, String... otherTables) {
        super(firstTable, otherTables);
        this.owner = tripsByTargetLiveData;
    }

    // the observed tables changed, so the live data has to recompute
    @Override
    public final void onInvalidated(Set<String> tables) {
        // The set of changed tables is ignored, so any change reaches the owner.
        this.owner.invalidate();
    }
}
