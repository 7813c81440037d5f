package nl.talririx.tripregistration;

final class TripUpdateAdapter extends android.arch.b.b.b_2 {
    final TripDao2 dao;

    TripUpdateAdapter(TripDao2 _dao, android.arch.b.b.j _db) {
        super(_db);
        this.dao = _dao;
    }

    @Override
    public final String a() {
        // The eleventh placeholder is the WHERE key. OR ABORT fails the update on a constraint
        // clash, and when no row matches, nothing changes.
        return "UPDATE OR ABORT `trips` SET `tripID` = ?,`latlngRoute` = ?,`tripTarget` = ?,`startTime` = ?,`endTime` = ?,`startAddress` = ?,`endAddress` = ?,`lengtInKM` = ?,`isDriving` = ?,`trip` = ? WHERE `tripID` = ?";
    }

    // binds the trip's columns and its id to the update statement
    @Override
    public final void a(android.arch.b.a.j _stmt, Object _value) {
        Trip value = (Trip) _value;
        // Slots 1 and 11 both get the id, so tripID is rewritten to its own value.
        _stmt.a(1, value.id);
        if (value.encodedPath == null) {
            _stmt.a(2);
        } else {
            _stmt.a(2, value.encodedPath);
        }
        _stmt.a(3, (long) value.status);
        _stmt.a(4, value.startTime);
        _stmt.a(5, value.endTime);
        if (value.startAddress == null) {
            _stmt.a(6);
        } else {
            _stmt.a(6, value.startAddress);
        }
        if (value.endAddress == null) {
            _stmt.a(7);
        } else {
            _stmt.a(7, value.endAddress);
        }
        _stmt.a(8, value.getDistance());
        // Same 1/0 encoding as the insert.
        _stmt.a(9, value.active ? 1 : 0);
        if (value.title == null) {
            _stmt.a(10);
        } else {
            _stmt.a(10, value.title);
        }
        _stmt.a(11, value.id);
    }
}
