package nl.talririx.fmcore.data.model.reports;

public final class ConstructorTagY{
    private ConstructorTagY() {}

    /**
     * The marker byte is ignored and only the private constructor runs.
     */
    public ConstructorTagY(byte marker) {
        this();
    }
}
