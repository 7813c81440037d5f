/*
 * Click handler that opens the settings screen through the settings activity's builder, using the
 * held activity as context; the clicked view is ignored.
 */
package nl.talririx.controllers.activities.main;

import android.view.View;

import nl.talririx.controllers.activities.settings.SettingsActivity_;

final class MainDrawerActivity$setUpActionBar$3 implements View.OnClickListener {
    final MainDrawerActivity activity;

    MainDrawerActivity$setUpActionBar$3(MainDrawerActivity mainDrawerActivity) {
        this.activity = mainDrawerActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity_.createBuilder(this.activity).start();
    }
}
