/*
 * Forwards the keyboard's Done action from a last-name field to CompleteProfileNameFragment.submit
 * and consumes it. Other actions return false and get the platform's default handling.
 */
package nl.talririx.controllers.fragments.completeprofile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LastNameDoneListener implements TextView.OnEditorActionListener {
    final CompleteProfileNameFragment fragment;

    LastNameDoneListener(CompleteProfileNameFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            CompleteProfileNameFragment.submit(this.fragment);
            return true;
        } else {
            return false;
        }
    }

}
