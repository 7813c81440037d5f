/*
 * The byte argument is ignored, and construction always delegates to the private no-argument
 * constructor.
 */
package nl.talririx.views;

public final class ConstructorTokenB {
    private ConstructorTokenB() {
    }

    public ConstructorTokenB(byte b) {
        this();
    }
}
