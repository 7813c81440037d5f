package nl.talririx.fmcore.data.model.reports;

public final class ConstructorTagX {
    private ConstructorTagX(){}

    /**
     * The marker byte is ignored and only the private constructor runs.
     */
    public ConstructorTagX(byte marker) {
        this();
    }
}
