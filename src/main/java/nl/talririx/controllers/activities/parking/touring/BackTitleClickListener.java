/*
 * Click handler for the text button that showActionText puts up; a click goes through the
 * activity's onBackPressed, the same path the back arrow takes.
 */
package nl.talririx.controllers.activities.parking.touring;

import android.view.View;

final class BackTitleClickListener implements View.OnClickListener
{
    final Parking4411ActivityOld activity;
    final String title;
    final boolean unusedFlag;

    @Override
    public final void onClick(View view)
    {
        activity.onBackPressed();
    }

    BackTitleClickListener(Parking4411ActivityOld activity, String title) {
        this.activity = activity;
        this.title = title;
        this.unusedFlag = false;
    }
}
