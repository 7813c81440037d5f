/*
 * Click listener that ignores the clicked view and calls the stored callback with the
 * ConfirmationBottomSheet it was built with; the value returned by invoke is discarded.
 */
package nl.talririx.controllers.bottomsheets;

import android.view.View;

import kotlin.jvm.functions.Function1;

final class PrimaryClickListener implements View.OnClickListener {

    private final Function1 callback;
    private final ConfirmationBottomSheet sheet;
    PrimaryClickListener(Function1 callback, ConfirmationBottomSheet sheet) {
        this.callback = callback;
        this.sheet = sheet;
    }
    @Override
    public final void onClick(View view) {
        callback.invoke(sheet);
    }


}
