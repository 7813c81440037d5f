/*
 * Exposes two fixed drawable resource identifiers as public integer constants.
 */
package nl.talririx.resources;

public final class DrawableIds {
    public static final int iconAltResId = 2131230858;
    public static final int iconResId = 2131230859;
}
