/*
 * Fieldless class whose public constructor ignores its byte argument and delegates.
 */
package nl.talririx.widget.touch;

public final class BottomPopupCompanion {

    private BottomPopupCompanion() {
    }

    public BottomPopupCompanion(byte marker) {
        this();
    }

}
