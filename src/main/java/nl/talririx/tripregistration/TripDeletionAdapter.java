package nl.talririx.tripregistration;

final class TripDeletionAdapter extends android.arch.b.b.b_2 {
    final TripDao2 dao;

    TripDeletionAdapter(TripDao2 _dao, android.arch.b.b.j _db) {
        super(_db);
        this.dao = _dao;
    }

    @Override
    public final String a() {
        // Only the id selects the row; when no row has that id, nothing is deleted.
        return "DELETE FROM `trips` WHERE `tripID` = ?";
    }

    // binds the trip's id to the delete statement
    @Override
    public final void a(android.arch.b.a.j _stmt, Object _value) {
        _stmt.a(1, ((Trip) _value).id);
    }
}
