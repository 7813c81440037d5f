package nl.talririx.fmcore.data.model.reports;

public final class SpeedTrapCtorMarker {
    private SpeedTrapCtorMarker() {
    }

    /**
     * The byte argument is ignored. It only exposes the private constructor; the class holds no
     * state.
     */
    public SpeedTrapCtorMarker(byte marker) {
        this();
    }
}
