/*
 * Click listener for the clear icon at one index of a MultiInputFragment; it empties the edit text
 * at that index, which runs that field's text watchers and so refreshes the button.
 */
package nl.talririx.controllers.fragments.base.forms;

import android.view.View;
import android.widget.EditText;

final class MultiInputClearListener implements View.OnClickListener {

    final int index;
    final MultiInputFragment owner;

    MultiInputClearListener(int index, MultiInputFragment owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        EditText it = this.owner.getEditTexts()[this.index];
        if (it != null) {
            it.setText("");
        }
    }
}
