/*
 * Text watcher for one index of a MultiInputFragment. After a change that leaves the text
 * non-empty, it puts the saved layout hint back on the input layout at that index, so the label
 * floats while the field has content even if it was blanked on blur. Emptying the field leaves the
 * hint as it is until focus changes.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

public final class MultiInputTextWatcher implements TextWatcher {

    final int index;
    final MultiInputFragment owner;

    MultiInputTextWatcher(int index, MultiInputFragment owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable != null) {
            if (editable.toString().length() > 0) {
                TextInputLayout inputLayout = this.owner.getInputLayouts()[this.index];
                if (inputLayout != null) {
                    inputLayout.setHint(this.owner.layoutHints.get(this.index));
                }
            }
        }
    }
}
