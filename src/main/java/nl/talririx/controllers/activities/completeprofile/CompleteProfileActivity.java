/*
 * Hosts the profile-completion flow in a fragment container, with the build flavor choosing the
 * first fragment. The close image acts as back: BackClickListener sends taps to onBackPressed, and
 * BackStackListener keeps its icon matched to the back stack. Back on the first screen logs
 * analytics events, opens MainDrawerActivity and finishes; on a deeper screen it pops the back
 * stack.
 */
package nl.talririx.controllers.activities.completeprofile;

import android.content.Intent;
import android.os.Bundle;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.base.forms.SingleInputFragment;
import nl.talririx.controllers.fragments.completeprofile.CompleteMembershipFragment;
import nl.talririx.controllers.fragments.completeprofile.CompleteProfileNameFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.nightmode.NightmodeImageView;

public final class CompleteProfileActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);

        NightmodeImageView imgClose = (NightmodeImageView) _$_findCachedViewById(ViewIds.imgClose);
        if (imgClose != null) {
            imgClose.setOnClickListener(new BackClickListener(this));
        }

        // The first icon matches the restored back stack, so a recreated activity with stacked
        // fragments starts with the back arrow.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            imgClose.setDayDrawable(R.drawable.ic_arrow_back_black);
            imgClose.setNightDrawable(R.drawable.ic_arrow_back);
        } else {
            imgClose.setDayDrawable(R.drawable.ic_close_black);
            imgClose.setNightDrawable(R.drawable.ic_action_close);
        }

        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));

        // On a fresh start the first fragment is added; after recreation the fragment manager
        // restores its fragments itself, and adding one again would stack a duplicate.
        if (savedInstanceState == null) {
            SingleInputFragment fragment;

            // Select the flavored start fragment
            if (BuildFlavor.isTouring()) {
                fragment = new CompleteMembershipFragment();
            } else {
                fragment = new CompleteProfileNameFragment();
            }

            // Unlike commit, commitAllowingStateLoss does not throw if the activity's state has
            // already been saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContainer, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public final void onBackPressed() {
        // Any IllegalStateException raised while handling back is discarded, so that press then
        // does nothing further.
        try
        {
            // An empty back stack means the first screen is showing, where back leaves the flow
            // rather than popping a fragment.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // User clicked the close button on the first screen: continue on to the main screen.
                AnalyticsKt.logEvent("login - action - continue button tapped");
                AnalyticsKt.logEventWithParams("login - action - login button tapped", new AnalyticsParam("Button", "close"));

                startActivity(new Intent(this, MainDrawerActivity.class));
                finish();
            } else {
                // Let the parent activity handle things for us
                super.onBackPressed();
            }
        }
        catch (IllegalStateException ignored) {
        }
    }
}
