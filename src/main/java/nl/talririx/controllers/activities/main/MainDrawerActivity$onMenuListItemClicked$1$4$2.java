/*
 * Stateless listener used as the back button of the failed-operation alert; it cancels that dialog
 * and ignores which button fired.
 */
package nl.talririx.controllers.activities.main;

import android.content.DialogInterface;

final class MainDrawerActivity$onMenuListItemClicked$1$4$2 implements DialogInterface.OnClickListener {
    public static final MainDrawerActivity$onMenuListItemClicked$1$4$2 INSTANCE = new MainDrawerActivity$onMenuListItemClicked$1$4$2();

    MainDrawerActivity$onMenuListItemClicked$1$4$2() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
