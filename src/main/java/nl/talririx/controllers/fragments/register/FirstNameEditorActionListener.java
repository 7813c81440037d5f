/*
 * Listener for the first-name field of the name registration step. When the keyboard's done action
 * fires, focus moves to the last-name field of the same fragment.
 */
package nl.talririx.controllers.fragments.register;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;

final class FirstNameEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * The owning fragment, used to look up the last-name field through its cached view lookup.
     */
    final RegisterNameFragment fragment;

    // The done action moves focus to the last name field.
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false for other actions leaves the event unconsumed, so the default editor
        // handling still applies.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        ((NightmodeTextInputEditText) this.fragment.findView(ViewIds.fragmentRegisterLastNameInputEditText)).requestFocus();
        return true;
    }

    FirstNameEditorActionListener(RegisterNameFragment registerNameFragment) {
        this.fragment = registerNameFragment;
    }
}
