/*
 * Companion holder with no members beyond its constructors; the byte overload only delegates to
 * the private constructor.
 */
package nl.talririx.controllers.activities.profileimage;

public final class ProfileImageFullscreenCompanion {
    private ProfileImageFullscreenCompanion() {
    }

    public ProfileImageFullscreenCompanion(byte b) {
        this();
    }
}
