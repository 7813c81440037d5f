package nl.talririx.controllers.fragments.profile;

/**
 * Holds no state. Its only instance is ProfileImageCropFragment.Companion.
 */
public final class ProfileImageCropCompanion {
    private ProfileImageCropCompanion() {
    }

    // the byte argument only marks this constructor as the public entry point
    public ProfileImageCropCompanion(byte b) {
        this();
    }
}
