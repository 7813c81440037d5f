package nl.talririx.tripregistration;

import java.util.Set;

final class TripListLiveData2Observer extends android.arch.b.b.f_2 {
    final TripListLiveData2 owner;

    TripListLiveData2Observer(TripListLiveData2 tripListLiveData2, String name, String... strArr) {
        super(name, strArr);
        this.owner = tripListLiveData2;
    }

    // the observed tables changed, so the live data has to recompute
    @Override
    public final void a(Set<String> set) {
        // The set of changed tables is ignored, so any change reaches the owner.
        this.owner.a();
    }
}
