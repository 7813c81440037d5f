/*
 * Close-button listener that finishes the PhoneNumberOverviewActivity_ it was built with;
 * onViewChanged attaches it.
 */
package nl.talririx.controllers.activities.phonenumber;

import android.view.View;

final class PhoneNumberOverviewActivity_$1
    implements View.OnClickListener
{

    final PhoneNumberOverviewActivity_ activity;

    PhoneNumberOverviewActivity_$1(PhoneNumberOverviewActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
