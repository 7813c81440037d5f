/*
 * Opens or closes a TestManagerPopup below the test manager button on each click, keeping one
 * popup instance on the activity.
 */
package nl.talririx.controllers.activities.main;

import android.view.View;
import android.widget.ImageView;

import nl.talririx.ViewIds;
import nl.talririx.controllers.dialogs.routedialogs.TestManagerPopup;

final class MainDrawerActivity$setUpTestManager$1 implements View.OnClickListener {
	final MainDrawerActivity activity;

	MainDrawerActivity$setUpTestManager$1(final MainDrawerActivity mainDrawerActivity) {
		this.activity = mainDrawerActivity;
	}

	@Override
	public final void onClick(final View view) {
		TestManagerPopup testManagerPopup;
		// The popup is built on the first click only; later clicks reuse the stored instance, so
		// isShowing reflects the earlier click and the button toggles.
		if ((this.activity.popup == null)) {
			this.activity.popup = new TestManagerPopup(this.activity);
		}
			testManagerPopup = this.activity.popup;
		if ((testManagerPopup.isShowing())) {
			testManagerPopup.dismiss();
		}
		else {
						testManagerPopup.showAsDropDown((ImageView)this.activity._$_findCachedViewById(ViewIds.testManagerButton), 0, 0);
		}
	}
}
