package nl.talririx.ui.decoration;

/**
 * Has no members besides its two constructors.
 */
public final class Utils {

    private Utils() {
    }

    // Delegates to the private constructor
    public Utils(byte marker) {
        this();
    }

}
