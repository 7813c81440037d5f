/*
 * Groups three public int constants; as compile-time constants, their values are copied into any
 * code that uses them.
 */
package nl.talririx.fmcore;

public final class ResourceIdsA {

    public static final int idFirst = 2131165305;
    public static final int idSecond = 2131165307;
    public static final int idThird = 2131165309;
}
