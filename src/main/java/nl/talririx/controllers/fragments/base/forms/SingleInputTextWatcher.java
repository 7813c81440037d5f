/*
 * Text watcher that puts the saved layout hint back on the input layout after a change leaves the
 * field non-empty. For example, typing "a" into a blurred field brings the label back. Clearing
 * the field does not blank the label; blanking happens on blur.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

public final class SingleInputTextWatcher implements TextWatcher {

    final SingleInputFragment owner;

    SingleInputTextWatcher(SingleInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            if (editable.toString().length() > 0) {
                TextInputLayout inputLayout = this.owner.getInputLayout();
                if (inputLayout != null) {
                    inputLayout.setHint(this.owner.layoutHint);
                }
            }
        }
    }
}
