/*
 * Keyboard action handler for the e-mail field. When the done key is pressed and the address is
 * valid, it moves to the password step, the same way the fragment's continue button does.
 */
package nl.talririx.controllers.fragments.login;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.text.StringsKt;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;

final class EmailEditorActionListener implements TextView.OnEditorActionListener {
    final LoginEmailFragment fragment;

    EmailEditorActionListener(LoginEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Any other action, or an address that fails the fragment's e-mail pattern check, returns
        // false, so the keyboard handles the action itself.
        if (actionId == EditorInfo.IME_ACTION_DONE && fragment.isButtonEnabled()) {
            NightmodeTextInputEditText editText =
                    (NightmodeTextInputEditText) fragment.findView(ViewIds.fragment_login_email_input_edit_text);
            Editable text = editText.getText();
            // Continue to the password step with the trimmed e-mail address
            BaseFragment.replaceFragment$default(fragment,
                    LoginPasswordFactory.newInstance(StringsKt.trim(text).toString()),
                    false, false, 14);
            // Returning true tells the text view that the action was consumed.
            return true;
        }

        return false;
    }
}
