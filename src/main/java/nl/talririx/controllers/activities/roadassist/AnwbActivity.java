/*
 * Hosts the roadside assistance flow. onCreate shows AnwbIntroFragment in fragmentContainer and
 * wires the navigation button to onBackPressed through AnwbBackClickListener. It also registers
 * AnwbBackStackListener, so the button's icons are refreshed whenever the back stack changes. Back
 * navigation pops one back stack entry at a time and closes the activity once the stack is empty,
 * logging an analytics event for each step.
 */
package nl.talririx.controllers.activities.roadassist;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.fragments.anwb.AnwbIntroFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.types.NavigationAction;
import nl.talririx.util.IndicatorIconMapper;
import nl.talririx.views.nightmode.NightmodeImageView;

public final class AnwbActivity extends BaseActivity {
    /**
     * A new instance is created with each activity, but it is only added on a fresh start.
     */
    private final AnwbIntroFragment introFragment = new AnwbIntroFragment();
    private HashMap _$_findViewCache;

    // Lets the back stack listener refresh the navigation icons.
    public static final void refreshNavigation(AnwbActivity activity) {
        activity.updateNavigationIcons();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anwb);
        // The button is looked up through the view cache; if it is missing, the click listener is
        // simply not set.
        NightmodeImageView nightmodeImageView = (NightmodeImageView) _$_findCachedViewById(ViewIds.navigationButton);
        if (nightmodeImageView != null) {
            nightmodeImageView.setOnClickListener(new AnwbBackClickListener(this));
        }
        // Sets the icons for the initial state, since the back stack listener only fires on later
        // changes.
        updateNavigationIcons();
        getSupportFragmentManager().addOnBackStackChangedListener(new AnwbBackStackListener(this));
        // On recreation the fragment manager restores the earlier fragments, so adding the intro
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, this.introFragment).commitAllowingStateLoss();
        }
    }

    /**
     * With an empty back stack the button shows close icons, otherwise back icons; both the day
     * and the night drawables are set on each call.
     */
    private final void updateNavigationIcons() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        if (fragmentManager.getBackStackEntryCount() == 0) {
            ((NightmodeImageView) _$_findCachedViewById(ViewIds.navigationButton)).setDayDrawable(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.NIGHTMODE_CLOSE));
            ((NightmodeImageView) _$_findCachedViewById(ViewIds.navigationButton)).setNightDrawable(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.CLOSE));
            return;
        }
        ((NightmodeImageView) _$_findCachedViewById(ViewIds.navigationButton)).setDayDrawable(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.NIGHTMODE_BACK));
        ((NightmodeImageView) _$_findCachedViewById(ViewIds.navigationButton)).setNightDrawable(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.BACK));
    }

    @Override
    public final void onBackPressed() {
        // Any IllegalStateException from either branch is swallowed, so the press is dropped and
        // that branch's event is not logged.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
            // With an empty stack the activity closes; otherwise the default handling pops the top
            // entry.
            if (fragmentManager.getBackStackEntryCount() == 0) {
                finish();
                AnalyticsKt.logEvent("ANWB - click - leave intro screen");
            } else {
                super.onBackPressed();
                AnalyticsKt.logEvent("ANWB - click - leave are you safe screen");
            }
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public final void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public final View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }
}
