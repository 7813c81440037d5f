/*
 * Builds the password step fragment, storing the e-mail address under the LOGIN_EMAIL argument
 * that LoginPasswordFragment reads in onCreate.
 */
package nl.talririx.controllers.fragments.login;

import android.os.Bundle;

public final class LoginPasswordFactory {

    private LoginPasswordFactory() {
    }

    public LoginPasswordFactory(byte marker) {
        this();
    }

    public static LoginPasswordFragment newInstance(String email) {
        LoginPasswordFragment fragment = new LoginPasswordFragment();

        Bundle args = new Bundle();
        args.putString("LOGIN_EMAIL", email);
        fragment.setArguments(args);

        return fragment;
    }
}
