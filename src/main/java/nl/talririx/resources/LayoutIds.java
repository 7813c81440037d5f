/*
 * Exposes two fixed layout resource identifiers as public integer constants.
 */
package nl.talririx.resources;

public final class LayoutIds {
    public static final int itemResId = 2131427494;
    public static final int layoutResId = 2131427789;
}
