/*
 * Toolbar navigation click handler that passes each click to the walkthrough activity's
 * onBackPressed.
 */
package nl.talririx.controllers.activities.walkthrough;

import android.view.View;

final class BackClickListener
    implements android.view.View.OnClickListener
{

    final WalkthroughActivity activity;

    public final void onClick(View view) {
        activity.onBackPressed();
    }

    BackClickListener(WalkthroughActivity activity) {
        this.activity = activity;
    }
}
