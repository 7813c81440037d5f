/*
 * Stateless holder; WalkthroughFragment keeps its one shown instance as companion.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

public final class WalkthroughCompanion {
    private WalkthroughCompanion() {
    }

    public WalkthroughCompanion(byte _b) {
        this();
    }
}
