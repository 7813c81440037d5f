package nl.talririx.fmcore.data.model.reports;

public final class ConstructorTagZ{
    private ConstructorTagZ(){}

    /**
     * The marker byte is ignored and only the private constructor runs.
     */
    public ConstructorTagZ(byte marker) {
        this();
    }
}
