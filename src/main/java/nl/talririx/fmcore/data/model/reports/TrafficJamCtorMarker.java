package nl.talririx.fmcore.data.model.reports;

public final class TrafficJamCtorMarker {
    private TrafficJamCtorMarker() {
    }

    /**
     * The byte argument is ignored. It only exposes the private constructor; the class holds no
     * state.
     */
    public TrafficJamCtorMarker(byte marker) {
        this();
    }
}
