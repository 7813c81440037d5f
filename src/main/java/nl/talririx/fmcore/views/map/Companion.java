/*
 * Has no members; its public constructor ignores its byte and calls the private one.
 */
package nl.talririx.fmcore.views.map;

public final class Companion {

    private Companion() {
    }

    public Companion(byte marker) {
        this();
    }

}
