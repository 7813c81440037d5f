package nl.talririx.tripregistration;

import java.util.Set;
import android.arch.persistence.room.InvalidationTracker;

final class TripLiveDataObserver extends InvalidationTracker.Observer {
    final TripLiveData owner;

    TripLiveDataObserver(TripLiveData tripLiveData, String firstTable, String... otherTables) {
        super(firstTable, otherTables);
        this.owner = tripLiveData;
    }

    // the observed tables changed, so the live data has to recompute
    @Override
    public final void onInvalidated(Set<String> tables) {
        // The set of changed tables is ignored, so any change reaches the owner.
        this.owner.invalidate();
    }
}
