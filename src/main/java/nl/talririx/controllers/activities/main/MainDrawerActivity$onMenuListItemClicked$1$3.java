/*
 * Stateless dialog button listener that cancels its dialog; the single shared INSTANCE serves
 * every use, and the button index is ignored.
 */
package nl.talririx.controllers.activities.main;

import android.content.DialogInterface;

final class MainDrawerActivity$onMenuListItemClicked$1$3 implements DialogInterface.OnClickListener {
    public static final MainDrawerActivity$onMenuListItemClicked$1$3 INSTANCE = new MainDrawerActivity$onMenuListItemClicked$1$3();

    MainDrawerActivity$onMenuListItemClicked$1$3() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
