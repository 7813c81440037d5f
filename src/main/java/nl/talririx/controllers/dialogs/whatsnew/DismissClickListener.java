/*
 * Cancels the Christmas dialog it was created for whenever the view it listens to is clicked.
 */
package nl.talririx.controllers.dialogs.whatsnew;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ChristmasDialog dialog;

    DismissClickListener(ChristmasDialog christmasDialog) {
        this.dialog = christmasDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
