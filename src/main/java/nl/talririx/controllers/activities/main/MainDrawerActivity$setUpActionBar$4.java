/*
 * Click handler that opens the phone number overview screen with a plain explicit intent. No flags
 * are set, so the screen opens in the current task, and the view argument is not used.
 */
package nl.talririx.controllers.activities.main;

import android.content.Intent;
import android.view.View;

import nl.talririx.controllers.activities.phonenumber.PhoneNumberOverviewActivity_;

final class MainDrawerActivity$setUpActionBar$4 implements View.OnClickListener {
    final MainDrawerActivity activity;

    MainDrawerActivity$setUpActionBar$4(MainDrawerActivity mainDrawerActivity) {
        this.activity = mainDrawerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, PhoneNumberOverviewActivity_.class));
    }
}
