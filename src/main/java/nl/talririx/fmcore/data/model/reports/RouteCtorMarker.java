package nl.talririx.fmcore.data.model.reports;

public final class RouteCtorMarker {
    private RouteCtorMarker() {
    }

    /**
     * The byte argument is ignored. It only exposes the private constructor; the class holds no
     * state.
     */
    public RouteCtorMarker(byte marker) {
        this();
    }
}
