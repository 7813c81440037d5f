package nl.talririx.views;

/**
 * MIC is 1 and CLEAR is 2, and values lists them in that order.
 */
public final class Mode {
    public static final int MIC;
    public static final int CLEAR;
    private static final int[] values;

    static {
        int i = 1;
        MIC = i;
        i = 2;
        CLEAR = i;
        values = new int[]{MIC, CLEAR};
    }

    protected Mode() {
    }
}
