/*
 * Dialog button handler that opens the register screen from the main drawer activity it holds.
 */
package nl.talririx.controllers.activities.main;

import android.content.DialogInterface;
import android.content.Intent;

import nl.talririx.controllers.activities.register.RegisterActivity;

final class MainDrawerActivity$onMenuListItemClicked$$inlined$let$lambda$1 implements DialogInterface.OnClickListener {
    final MainDrawerActivity activity;

    MainDrawerActivity$onMenuListItemClicked$$inlined$let$lambda$1(MainDrawerActivity mainDrawerActivity) {
        this.activity = mainDrawerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(this.activity, RegisterActivity.class);
        // The new-task flag starts the register activity in a new task. The which argument is not
        // read, so any button wired to this listener leads here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }
}
