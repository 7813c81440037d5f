/*
 * Stateless helper whose isBooleanValue is true only for 0 or 1, so 2 or -1 give false.
 */
package nl.talririx.models.types;

public final class BooleanFlagChecker {
    private BooleanFlagChecker() {}
    public static final BooleanFlagChecker instance = new BooleanFlagChecker();

    public static final boolean isBooleanValue(int value) {
        return (value == 0 || value == 1);
    }
}
