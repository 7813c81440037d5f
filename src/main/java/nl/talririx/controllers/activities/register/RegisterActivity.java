/*
 * Reads two boolean extras, inflates the registration layout and adds the first registration
 * fragment only when the activity starts fresh. The close button routes into onBackPressed, and
 * its icon follows the fragment back stack: a close cross while the stack is empty, a back arrow
 * otherwise. Back on an empty stack logs analytics, optionally opens MainDrawerActivity and
 * finishes; otherwise it pops one step. Activity results go to the account service.
 */
package nl.talririx.controllers.activities.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.register.RegisterEmailFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.views.RainbowConfettiLayout;
import nl.talririx.views.nightmode.NightmodeImageView;

/**
 * Registration screen hosting the registration steps, starting with RegisterEmailFragment. The
 * close button acts as back navigation, and leaving from the first page can return to the main
 * drawer.
 */
public final class RegisterActivity extends BaseActivity {
    /**
     * Copied from the intent in onCreate and handed to the first fragment; false when the extra is
     * absent.
     */
    private boolean hideFacebookButton;
    /**
     * Defaults to true, matching the extra's default, so a plain launch returns to the main drawer
     * when leaving.
     */
    private boolean backToMainOnBackPress = true;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        hideFacebookButton = getIntent().getBooleanExtra("hideFacebookButton", false);
        backToMainOnBackPress = getIntent().getBooleanExtra("backToMainOnBackPress", true);

        setContentView(R.layout.activity_register);

        final NightmodeImageView closeButton = (NightmodeImageView) _$_findCachedViewById(ViewIds.closeButton);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Sets the icon for the current depth right away, because the listener below only fires on
        // later changes; 0 entries gives the close cross, 1 or more the back arrow.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager.getBackStackEntryCount() == 0) {
            ((NightmodeImageView) _$_findCachedViewById(ViewIds.closeButton)).setDayDrawable(R.drawable.ic_close_black);
            ((NightmodeImageView) _$_findCachedViewById(ViewIds.closeButton)).setNightDrawable(R.drawable.ic_action_close);
        } else {
            ((NightmodeImageView) _$_findCachedViewById(ViewIds.closeButton)).setDayDrawable(R.drawable.ic_arrow_back_black);
            ((NightmodeImageView) _$_findCachedViewById(ViewIds.closeButton)).setNightDrawable(R.drawable.ic_arrow_back);
        }

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public final void onBackStackChanged() {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                if (supportFragmentManager.getBackStackEntryCount() == 0) {
                    ((NightmodeImageView) _$_findCachedViewById(ViewIds.closeButton)).setDayDrawable(R.drawable.ic_close_black);
                    ((NightmodeImageView) _$_findCachedViewById(ViewIds.closeButton)).setNightDrawable(R.drawable.ic_action_close);
                } else {
                    ((NightmodeImageView) _$_findCachedViewById(ViewIds.closeButton)).setDayDrawable(R.drawable.ic_arrow_back_black);
                    ((NightmodeImageView) _$_findCachedViewById(ViewIds.closeButton)).setNightDrawable(R.drawable.ic_arrow_back);
                }
            }
        });

        // Only on a fresh start: on recreation the fragment manager restores the fragment itself,
        // and adding it again would put a duplicate in the container.
        if (bundle == null) {
            FragmentTransaction fragmentTransactionAdd = getSupportFragmentManager().beginTransaction();
            RegisterEmailFragment registerFragment = new RegisterEmailFragment();
            // Assigned before the add, so the flag is in place before the fragment's own lifecycle
            // runs.
            registerFragment.facebookHidden = hideFacebookButton;

            // Commits without throwing even if state was already saved; the addition may then be
            // lost on restore.
            fragmentTransactionAdd.add(R.id.fragmentContainer, registerFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Switches the confetti effect off on the confetti layout.
     */
    public final void stopConfetti() {
        ((RainbowConfettiLayout) _$_findCachedViewById(ViewIds.confettiLayout)).setConfettiActive(false);
    }

    @Override
    public final void onBackPressed() {
        // An IllegalStateException from any step below is swallowed, leaving the press without
        // further effect.
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // An empty stack means the first page is showing, so back leaves registration instead
            // of popping a step.
            if (supportFragmentManager.getBackStackEntryCount() == 0) {
                AnalyticsKt.logEvent("register - action - continue button tapped");
                AnalyticsKt.logEventWithParams("register - action - register button tapped", new AnalyticsParam("Button", "close"));

                if (backToMainOnBackPress) {
                    startActivity(new Intent((Context) RegisterActivity.this, MainDrawerActivity.class));
                }

                // Finishes after the optional start, so registration leaves the task either way.
                finish();
            } else {
                // Pops the top registration step; the back stack listener then switches the icon.
                super.onBackPressed();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the account service unfiltered, whatever its request code.
        AccountManagerBase.getAccountService(this).handleActivityResult(requestCode, resultCode, data);
    }
}
