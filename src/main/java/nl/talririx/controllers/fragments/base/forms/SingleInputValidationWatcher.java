/*
 * Text watcher on the SingleInputFragment's field. Each completed change calls refreshState, so
 * the button's enabled state and color follow isButtonEnabled as the user types.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.text.Editable;
import android.text.TextWatcher;

public final class SingleInputValidationWatcher implements TextWatcher {

    final SingleInputFragment owner;

    SingleInputValidationWatcher(SingleInputFragment owner) {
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
