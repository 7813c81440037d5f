/*
 * Plain int constants 0 to 3 rather than an enum, and the private constructor keeps the holder
 * from being instantiated.
 */
package nl.talririx.models.types;

/**
 * Which placeholder the search field shows: plain search, home address, work address or a route
 * destination.
 */
public final class HintType {
    public static final int NONE = 0;
    public static final int HOME = 1;
    public static final int WORK = 2;
    public static final int ROUTE = 3;

    private HintType() {
    }
}
