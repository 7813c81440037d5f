/*
 * Lets the keyboard done key on the password field start sign-in, using the same length check as
 * the continue button.
 */
package nl.talririx.controllers.fragments.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final LoginPasswordFragment fragment;

    PasswordEditorActionListener(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Any other action, or a too-short password, returns false.
        if (actionId == EditorInfo.IME_ACTION_DONE && fragment.isButtonEnabled()) {
            // Goes through the static bridge because login is private. Unlike the button path, no
            // button-tap analytics event is logged here.
            LoginPasswordFragment.performLogin(fragment);
            return true;
        } else {
            return false;
        }
    }
}
