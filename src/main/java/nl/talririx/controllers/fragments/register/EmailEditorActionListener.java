/*
 * Lets the Done key on the email field move registration forward. When the form's button is
 * enabled, the trimmed email text is given to RegisterPasswordFragmentCompanion.newInstance, and
 * the resulting fragment replaces the email screen through replaceFragment$default.
 */
package nl.talririx.controllers.fragments.register;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.text.StringsKt;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.views.nightmode.NightmodeTextInputEditText;

final class EmailEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterEmailFragment fragment;

    EmailEditorActionListener(RegisterEmailFragment registerEmailFragment) {
        this.fragment = registerEmailFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false for other actions, or for Done while the button is disabled, leaves the
        // event to the default editor handling.
        if (actionId != EditorInfo.IME_ACTION_DONE || !this.fragment.isButtonEnabled()) {
            return false;
        }
        RegisterEmailFragment registerEmailFragment = this.fragment;
        NightmodeTextInputEditText nightmodeTextInputEditText = (NightmodeTextInputEditText) this.fragment.findView(ViewIds.fragmentRegisterEmailInputEditText);
        Editable text = nightmodeTextInputEditText.getText();
        BaseFragment.replaceFragment$default(registerEmailFragment, RegisterPasswordFragmentCompanion.newInstance(StringsKt.trim(text).toString()), false, false, 14);
        return true;
    }
}
