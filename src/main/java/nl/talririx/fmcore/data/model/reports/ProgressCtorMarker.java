package nl.talririx.fmcore.data.model.reports;

public final class ProgressCtorMarker {
    private ProgressCtorMarker() {
    }

    /**
     * The byte argument is ignored. It only exposes the private constructor; the class holds no
     * state.
     */
    public ProgressCtorMarker(byte marker) {
        this();
    }
}
