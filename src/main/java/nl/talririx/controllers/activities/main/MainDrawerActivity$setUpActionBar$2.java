/*
 * Click handler that starts the report activity from the held activity. It sets no intent flags,
 * so the report screen opens in the current task; the clicked view is ignored.
 */
package nl.talririx.controllers.activities.main;

import android.content.Intent;
import android.view.View;

import nl.talririx.controllers.activities.report.ReportActivity;

final class MainDrawerActivity$setUpActionBar$2 implements View.OnClickListener {
    final MainDrawerActivity activity;

    MainDrawerActivity$setUpActionBar$2(MainDrawerActivity mainDrawerActivity) {
        this.activity = mainDrawerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ReportActivity.class));
    }
}
