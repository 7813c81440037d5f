/*
 * Toolbar navigation click handler that passes each click to the statistics activity's
 * onBackPressed, so the close icon acts like the back button.
 */
package nl.talririx.controllers.activities.statistics;

import android.view.View;

final class NavigationClickListener
    implements android.view.View.OnClickListener
{

    final StatisticsActivity activity;

    public final void onClick(View view) {
       activity.onBackPressed();
    }

    NavigationClickListener(StatisticsActivity activity) {
        this.activity = activity;
    }
}
