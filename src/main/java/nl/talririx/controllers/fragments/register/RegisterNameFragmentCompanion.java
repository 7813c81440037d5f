/*
 * Factory for the name step. newInstance packs the email and password into the fragment's
 * arguments, which the fragment manager keeps across recreation and which
 * RegisterNameFragment.onCreate reads back.
 */
package nl.talririx.controllers.fragments.register;

import android.os.Bundle;

public final class RegisterNameFragmentCompanion {
    /**
     * Private, so instances come only from the byte constructor, which
     * RegisterNameFragment.Companion uses.
     */
    private RegisterNameFragmentCompanion() {
    }

    /**
     * The byte argument is ignored. It only makes the private constructor reachable.
     */
    public RegisterNameFragmentCompanion(byte b) {
        this();
    }

    /**
     * Builds the name step with the email and password stored under the keys that
     * RegisterNameFragment.onCreate reads.
     */
    public static RegisterNameFragment newInstance(String email, String password) {
        RegisterNameFragment registerNameFragment = new RegisterNameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("REGISTER_EMAIL", email);
        bundle.putString("REGISTER_PASSWORD", password);
        registerNameFragment.setArguments(bundle);
        return registerNameFragment;
    }
}
