/*
 * Factory for the password registration step. newInstance creates a RegisterPasswordFragment whose
 * arguments bundle holds the given email under the key REGISTER_EMAIL.
 */
package nl.talririx.controllers.fragments.register;

import android.os.Bundle;

public final class RegisterPasswordFragmentCompanion {
    private RegisterPasswordFragmentCompanion() {
    }

    /**
     * The byte argument is ignored; this constructor just delegates to the private one.
     */
    public RegisterPasswordFragmentCompanion(byte b) {
        this();
    }

    public static RegisterPasswordFragment newInstance(String email) {
        RegisterPasswordFragment registerPasswordFragment = new RegisterPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("REGISTER_EMAIL", email);
        registerPasswordFragment.setArguments(bundle);
        return registerPasswordFragment;
    }
}
