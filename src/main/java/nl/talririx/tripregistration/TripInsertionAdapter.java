package nl.talririx.tripregistration;

final class TripInsertionAdapter extends android.arch.b.b.c_2 {
    final TripDao2 dao;

    TripInsertionAdapter(TripDao2 _dao, android.arch.b.b.j _db) {
        super(_db);
        this.dao = _dao;
    }

    @Override
    public final String a() {
        // nullif(?, 0) sends NULL for an id of 0. OR ABORT fails the insert on a constraint clash,
        // such as a duplicate tripID.
        return "INSERT OR ABORT INTO `trips`(`tripID`,`latlngRoute`,`tripTarget`,`startTime`,`endTime`,`startAddress`,`endAddress`,`lengtInKM`,`isDriving`,`trip`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    // binds the trip's columns to the insert statement
    @Override
    public final void a(android.arch.b.a.j _stmt, Object _value) {
        Trip value = (Trip) _value;
        // Slot numbers follow the column list in the SQL above.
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
        // isDriving holds 1 or 0.
        _stmt.a(9, value.active ? 1 : 0);
        if (value.title == null) {
            _stmt.a(10);
        } else {
            _stmt.a(10, value.title);
        }
    }
}
