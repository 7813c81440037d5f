package nl.talririx.controllers.fragments.login;

/**
 * Holds no state; the single instance is PasswordResetFragment.Companion.
 */
public final class Companion {

    private Companion() {
    }

    // The byte parameter only tells this constructor apart from the private one.
    public Companion(byte b) {
        this();
    }
}
