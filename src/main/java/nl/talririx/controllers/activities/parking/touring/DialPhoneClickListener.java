/*
 * Opens the phone's dialer prefilled with the 4411 number through a DIAL intent, which shows the
 * number without placing the call; the subject and title extras are both set to 4411.
 */
package nl.talririx.controllers.activities.parking.touring;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Called when the 4411 phone number was clicked.
 */
final class DialPhoneClickListener implements View.OnClickListener {
    final Parking4411ActivityOld activity;

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:0032 78 05 4411")).putExtra("android.intent.extra.SUBJECT", "4411").putExtra("android.intent.extra.TITLE", "4411").addFlags(268435456));
    }

    DialPhoneClickListener(Parking4411ActivityOld activity) {
        this.activity = activity;
    }
}
