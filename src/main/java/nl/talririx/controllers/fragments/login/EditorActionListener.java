/*
 * Lets the keyboard's Done action submit the password reset form, but only when the fragment
 * reports its input as a valid email address.
 */
package nl.talririx.controllers.fragments.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {

    final PasswordResetFragment fragment;

    EditorActionListener(PasswordResetFragment passwordResetFragment) {
        this.fragment = passwordResetFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != EditorInfo.IME_ACTION_DONE || !this.fragment.isButtonEnabled()) {
            // Returning false leaves other actions, or an invalid address, to the default
            // handling.
            return false;
        }
        PasswordResetFragment.submitFromListener(this.fragment);
        return true;
    }
}
