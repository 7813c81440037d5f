/*
 * Opens the password reset screen from the password step. It passes on the e-mail address held by
 * the fragment under the LOGIN_EMAIL_RESET argument key.
 */
package nl.talririx.controllers.fragments.login;

import android.os.Bundle;
import android.view.View;

import nl.talririx.controllers.fragments.base.BaseFragment;

final class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginPasswordFragment fragment;

    ForgotPasswordClickListener(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String email = LoginPasswordFragment.getEmail(fragment);
        PasswordResetFragment resetFragment = new PasswordResetFragment();
        Bundle args = new Bundle();
        // This key differs from the LOGIN_EMAIL key that LoginPasswordFactory uses for the
        // password step.
        args.putString("LOGIN_EMAIL_RESET", email);
        resetFragment.setArguments(args);
        BaseFragment.replaceFragment$default(fragment, resetFragment, false, false, 14);
    }
}
