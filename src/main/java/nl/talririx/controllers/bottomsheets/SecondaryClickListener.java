/*
 * Click listener for ConfirmationBottomSheet's secondary button: onClick ignores the clicked view
 * and invokes the stored callback with the sheet given at construction, matching the primary
 * button's callback shape.
 */
package nl.talririx.controllers.bottomsheets;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

final class SecondaryClickListener implements View.OnClickListener {

    private final Function1 callback;
    private final ConfirmationBottomSheet sheet;
    private final TextView textView;
    SecondaryClickListener(Function1 callback,  ConfirmationBottomSheet sheet, TextView textView) {
        this.callback = callback;
        this.sheet = sheet;
        this.textView = textView;
    }
    @Override
    public final void onClick(View view) {
        callback.invoke(sheet);
    }


}
