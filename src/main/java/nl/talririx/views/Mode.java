package nl.talririx.views;

/**
 * MODE_ONE is 1 and MODE_TWO is 2, and values lists them in that order.
 */
public final class Mode {
    public static final int MODE_ONE;
    public static final int MODE_TWO;
    private static final int[] values;

    static {
        int i = 1;
        MODE_ONE = i;
        i = 2;
        MODE_TWO = i;
        values = new int[]{MODE_ONE, MODE_TWO};
    }

    protected Mode() {
    }
}
