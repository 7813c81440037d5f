/*
 * Turns two parallel string-array resources, helpdesk names and phone numbers, into one call
 * button per entry inside phoneNumberList, pairing the arrays by index. Tapping a button dials at
 * once when CALL_PHONE is already granted; otherwise, on API 23 and later, it asks for the
 * permission. populateHelpdeskList needs phoneNumberList to be set first, which the generated
 * subclass does in onViewChanged just before calling it.
 */
package nl.talririx.controllers.activities.phonenumber;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.activities.base.BaseActivity;

public class PhoneNumberOverviewActivity extends BaseActivity {

    protected LinearLayout phoneNumberList;

    protected final void populateHelpdeskList() {

        final String[] helpdeskNames = getResources().getStringArray(R.array.helpdesk_names);
        final String[] helpdeskPhoneNumbers = getResources().getStringArray(R.array.helpdesk_phone_numbers);

        // An empty list or arrays of different lengths close the screen. Indexing
        // helpdeskPhoneNumbers by name position would otherwise mislabel numbers or run past its
        // end.
        if (helpdeskNames.length == 0 || helpdeskNames.length != helpdeskPhoneNumbers.length) {
            finish();
            return;
        }

        for (int i = 0; i < helpdeskNames.length; ++i) {
            // Copied into a final local so each click lambda keeps the number of its own row.
            final String number = helpdeskPhoneNumbers[i];
            final LayoutInflater layoutInflater = LayoutInflater.from(this);
            // With attachToRoot false, inflate returns the Button itself, which the cast needs,
            // while the parent still supplies layout params; it is added explicitly below.
            final Button button = (Button)layoutInflater.inflate(R.layout.list_item_helpdesk_phonenumber, phoneNumberList, false);
            button.setText(helpdeskNames[i]);
            button.setOnClickListener(itemView -> callNumber(number, itemView));
            phoneNumberList.addView(button);
        }

    }

    private void callNumber(String number, View view) {

        // With the permission, ACTION_CALL dials the "tel:" URI directly rather than opening the
        // dialer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            startActivity(callIntent);
            return;
        }

        // Below M nothing is requested and this click does nothing. The request uses code 101 and
        // does not place the call itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 101);
        }
    }

}
