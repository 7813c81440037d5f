/*
 * Click handler that opens the drawer found by its cached view id. The gravity value 8388611 is
 * Gravity.START, so in a left-to-right layout the drawer slides in from the left.
 */
package nl.talririx.controllers.activities.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import nl.talririx.ViewIds;

final class MainDrawerActivity$setUpActionBar$1 implements View.OnClickListener {
    final MainDrawerActivity activity;

    MainDrawerActivity$setUpActionBar$1(MainDrawerActivity mainDrawerActivity) {
        this.activity = mainDrawerActivity;
    }

    @Override
    public final void onClick(View view) {
        ((DrawerLayout) this.activity._$_findCachedViewById(ViewIds.drawerLayout)).openDrawer(8388611);
    }
}
