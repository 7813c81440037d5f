/*
 * Declares a class with no state or behaviour; both constructors create an empty instance.
 */
package nl.talririx.views.tooltips;

public final class TooltipHelper {

    private TooltipHelper() {

    }

    public TooltipHelper(byte b) {
        this();
    }
}
