package nl.talririx.controllers.fragments.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Keyboard Done handler for the password field.
 */
final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final LoginPasswordFragment fragment;

    PasswordEditorActionListener(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The value 6 is EditorInfo.IME_ACTION_DONE. Any other action, or a too-short password,
        // returns false.
        if (actionId == 6 && fragment.isButtonEnabled()) {
            LoginPasswordFragment.performLogin(fragment);
            return true;
        } else {
            return false;
        }
    }
}
