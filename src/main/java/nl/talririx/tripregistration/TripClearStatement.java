package nl.talririx.tripregistration;

import android.arch.b.b.r;

final class TripClearStatement extends r {
    final TripDao2 dao;

    TripClearStatement(TripDao2 _dao, android.arch.b.b.j _db) {
        super(_db);
        this.dao = _dao;
    }

    @Override
    public final String a() {
        // There is no WHERE clause, so every trip row is removed.
        return "DELETE FROM trips";
    }
}
