package nl.talririx.controllers.bottomsheets;

import android.view.View;
import android.widget.TextView;

import c.e.a.b_2;

final class SecondaryClickListener implements View.OnClickListener {

    private final b_2 callback;
    private final ConfirmationBottomSheet sheet;
    private final TextView textView;
    SecondaryClickListener(b_2 callback,  ConfirmationBottomSheet sheet, TextView textView) {
        this.callback = callback;
        this.sheet = sheet;
        this.textView = textView;
    }
    @Override
    public final void onClick(View view) {
        callback.invoke(sheet);
    }


}
