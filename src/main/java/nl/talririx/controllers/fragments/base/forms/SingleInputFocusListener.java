/*
 * Focus listener for the edit text of a SingleInputFragment. Gaining focus shows and enables the
 * clear icon, blanks the edit text's inline hint, puts the saved layout hint on the input layout
 * and asks KeyboardUtils for the keyboard. Losing focus reverses the first three steps and
 * restores the saved inline hint.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import nl.talririx.util.KeyboardUtils;

final class SingleInputFocusListener implements View.OnFocusChangeListener {

    final SingleInputFragment owner;

    SingleInputFocusListener(SingleInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ImageView it = this.owner.getClearIcon();
            if (it != null) {
                it.setVisibility(View.VISIBLE);
                it.setClickable(hasFocus);
            }
            EditText editText = this.owner.getEditText();
            if (editText != null) {
                editText.setHint("");
            }
            TextInputLayout inputLayout = this.owner.getInputLayout();
            if (inputLayout != null) {
                inputLayout.setHint(this.owner.layoutHint);
            }
            KeyboardUtils.showKeyboard(this.owner.getEditText());
        } else {
            ImageView it = this.owner.getClearIcon();
            if (it != null) {
                it.setVisibility(View.INVISIBLE);
                it.setClickable(hasFocus);
            }
            EditText editText = this.owner.getEditText();
            if (editText != null) {
                editText.setHint(this.owner.defaultHint);
            }
            // The layout hint is blanked on blur whatever the text; SingleInputTextWatcher sets it
            // again on the next change that leaves text in the field.
            TextInputLayout inputLayout = this.owner.getInputLayout();
            if (inputLayout != null) {
                inputLayout.setHint("");
            }
        }
    }
}
