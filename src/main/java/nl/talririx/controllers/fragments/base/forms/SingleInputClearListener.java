/*
 * Click listener for a SingleInputFragment's clear icon; it empties the edit text, which runs its
 * text watchers and so refreshes the button.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.view.View;
import android.widget.EditText;

final class SingleInputClearListener implements View.OnClickListener {

    final SingleInputFragment owner;

    SingleInputClearListener(SingleInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        EditText it = this.owner.getEditText();
        if (it != null) {
            it.setText("");
        }
    }
}
