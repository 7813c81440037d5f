/*
 * Forwards the keyboard's Done action from a first-name field to the membership fragment's
 * keyboard submit and consumes only that action.
 */
package nl.talririx.controllers.fragments.completeprofile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class FirstNameDoneListener implements TextView.OnEditorActionListener {
    final CompleteMembershipFragment fragment;


    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for any other action leaves it to the platform's default editor
        // handling.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            CompleteMembershipFragment.submitFromKeyboard(this.fragment);
            return true;
        } else {
            return false;
        }
    }

    FirstNameDoneListener(CompleteMembershipFragment fragment) {
        this.fragment = fragment;
    }
}
