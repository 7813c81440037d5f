package nl.talririx.tripregistration;

import java.util.Set;
import android.arch.persistence.room.InvalidationTracker;

final class TripListLiveData2Observer extends InvalidationTracker.Observer {
    final TripListLiveData2 owner;

    TripListLiveData2Observer(TripListLiveData2 tripListLiveData2, String name, String... strArr) {
        super(name, strArr);
        this.owner = tripListLiveData2;
    }

    // the observed tables changed, so the live data has to recompute
    @Override
    public final void onInvalidated(Set<String> set) {
        // The set of changed tables is ignored, so any change reaches the owner.
        this.owner.invalidate();
    }
}
