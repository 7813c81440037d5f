/*
 * Groups three public int constants; as compile-time constants, their values are copied into any
 * code that uses them.
 */
package nl.talririx.fmcore;

public final class ResourceIdsB {
    public static final int labelFirst = 2131297106;
    public static final int labelSecond = 2131297107;
    public static final int labelThird = 2131298042;
}
