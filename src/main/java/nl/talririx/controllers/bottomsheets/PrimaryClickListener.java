package nl.talririx.controllers.bottomsheets;

import android.view.View;

import c.e.a.b_2;

final class PrimaryClickListener implements View.OnClickListener {

    private final b_2 callback;
    private final ConfirmationBottomSheet sheet;
    PrimaryClickListener(b_2 callback, ConfirmationBottomSheet sheet) {
        this.callback = callback;
        this.sheet = sheet;
    }
    @Override
    public final void onClick(View view) {
        callback.invoke(sheet);
    }


}
