/*
 * Text watcher added to every field of a MultiInputFragment. Each completed change calls
 * refreshState, which asks isButtonEnabled again and updates the submit button.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.text.Editable;
import android.text.TextWatcher;

public final class MultiInputValidationWatcher implements TextWatcher {

    final MultiInputFragment owner;

    MultiInputValidationWatcher(MultiInputFragment owner) {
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
            this.owner.refreshState();
        }
    }
}
