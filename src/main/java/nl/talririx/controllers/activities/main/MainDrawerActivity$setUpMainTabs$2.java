/*
 * Tab click handler that switches the activity to its reports overview fragment, with no
 * static-mode check, unlike the dashboard and map tabs.
 */
package nl.talririx.controllers.activities.main;

import android.view.View;

final class MainDrawerActivity$setUpMainTabs$2 implements View.OnClickListener {
    final MainDrawerActivity activity;

    MainDrawerActivity$setUpMainTabs$2(MainDrawerActivity mainDrawerActivity) {
        this.activity = mainDrawerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setCurrentTab(this.activity.reportsOverviewFragment);
    }
}
