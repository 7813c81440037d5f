/*
 * Three-valued direction of a change (unchanged, rising or falling), with one shared companion
 * instance.
 */
package nl.talririx.fmcore.data.model.reports;

public enum ChangeDirection {
    SAME,
    ASCENDING,
    DESCENDING;

    public static final ChangeDirectionCompanion Companion = new ChangeDirectionCompanion((byte)0);
}
