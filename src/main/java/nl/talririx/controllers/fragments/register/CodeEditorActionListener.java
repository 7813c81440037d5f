/*
 * Lets the keyboard's Done action on the code field act as the confirm button. When the button is
 * enabled, it hides the keyboard and calls performClick on the button, so the same click handling
 * as a tap runs.
 */
package nl.talririx.controllers.fragments.register;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import nl.talririx.ViewIds;
import nl.talririx.util.KeyboardUtils;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;
import nl.talririx.views.nightmode.NightmodeTextView;

final class CodeEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterCodeFragment fragment;

    CodeEditorActionListener(RegisterCodeFragment registerCodeFragment) {
        this.fragment = registerCodeFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false for any other action, or for Done while isButtonEnabled is false (an
        // empty field), leaves the event to the default editor handling.
        if (actionId != EditorInfo.IME_ACTION_DONE || !this.fragment.isButtonEnabled()) {
            return false;
        }
        // The keyboard is hidden before the click, so it is already gone when the result dialog or
        // the next fragment appears.
        KeyboardUtils.hideKeyboard((NightmodeTextInputEditText) this.fragment.findView(ViewIds.fragmentRegisterCodeInputEditText));
        ((NightmodeTextView) this.fragment.findView(ViewIds.fragmentRegisterCodeButton)).performClick();
        return true;
    }
}
