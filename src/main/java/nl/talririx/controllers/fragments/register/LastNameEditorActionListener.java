/*
 * Listener for the last-name field. On the keyboard's done action, and only when the fragment
 * reports its form as valid, it hides the keyboard and simulates a tap on the name button.
 * Keyboard submission and button taps therefore share one submit path.
 */
package nl.talririx.controllers.fragments.register;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import nl.talririx.ViewIds;
import nl.talririx.util.KeyboardUtils;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;
import nl.talririx.views.nightmode.NightmodeTextView;

final class LastNameEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterNameFragment fragment;

    // The done action submits the form when both names are filled in.
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // A non-done action or an incomplete form returns false without consuming the event, so
        // nothing is submitted.
        if (actionId != EditorInfo.IME_ACTION_DONE || !this.fragment.isButtonEnabled()) {
            return false;
        }
        // The keyboard is hidden before the click, so it does not stay open over the screen that
        // follows.
        KeyboardUtils.hideKeyboard((NightmodeTextInputEditText) this.fragment.findView(ViewIds.fragmentRegisterLastNameInputEditText));
        ((NightmodeTextView) this.fragment.findView(ViewIds.fragmentRegisterNameButton)).performClick();
        return true;
    }

    LastNameEditorActionListener(RegisterNameFragment registerNameFragment) {
        this.fragment = registerNameFragment;
    }
}
