/*
 * Focus listener for one index of a MultiInputFragment. It reads the edit text, clear icon and
 * input layout at that index, along with the hints the fragment saved when its view was created.
 * On focus it shows and enables the clear icon, moves the hint from the edit text up to the input
 * layout and asks KeyboardUtils to show the keyboard. On focus loss it hides the clear icon and
 * restores the edit text's own hint.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import nl.talririx.util.KeyboardUtils;

final class MultiInputFocusListener implements View.OnFocusChangeListener {

    final int index;
    final MultiInputFragment owner;

    MultiInputFocusListener(int index, MultiInputFragment owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ImageView imageView = this.owner.getClearIcons()[this.index];
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setClickable(hasFocus);
            }
            EditText editText = this.owner.getEditTexts()[this.index];
            if (editText != null) {
                editText.setHint("");
            }
            TextInputLayout inputLayout = this.owner.getInputLayouts()[this.index];
            if (inputLayout != null) {
                inputLayout.setHint(this.owner.layoutHints.get(this.index));
            }
            KeyboardUtils.showKeyboard(this.owner.getEditTexts()[this.index]);
        } else {
            // setClickable follows hasFocus, so the hidden icon stops taking clicks.
            ImageView imageView = this.owner.getClearIcons()[this.index];
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
                imageView.setClickable(hasFocus);
            }
            EditText editText = this.owner.getEditTexts()[this.index];
            if (editText != null) {
                editText.setHint(this.owner.editHints.get(this.index));
            }
            // The floating hint stays only on a field with text. An empty field gets an empty
            // layout hint, so only the inline hint shows, while a field holding "abc" keeps the
            // layout hint above it. A null field takes the else branch.
            EditText field = this.owner.getEditTexts()[this.index];
            if (!(field == null || field.getText() == null || field.getText().length() != 0)) {
                TextInputLayout inputLayout = this.owner.getInputLayouts()[this.index];
                if (inputLayout != null) {
                    inputLayout.setHint("");
                }
            } else {
                TextInputLayout inputLayout = this.owner.getInputLayouts()[this.index];
                if (inputLayout != null) {
                    inputLayout.setHint(this.owner.layoutHints.get(this.index));
                }
            }
        }
    }
}
