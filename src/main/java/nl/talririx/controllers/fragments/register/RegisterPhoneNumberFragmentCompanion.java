/*
 * Holder with only constructors; the public one ignores its byte argument.
 */
package nl.talririx.controllers.fragments.register;

public final class RegisterPhoneNumberFragmentCompanion {
    private RegisterPhoneNumberFragmentCompanion() {
    }

    public RegisterPhoneNumberFragmentCompanion(byte b) {
        this();
    }
}
