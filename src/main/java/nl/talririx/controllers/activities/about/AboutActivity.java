/*
 * Shows an about screen. onCreate sets up a toolbar whose up icon is close or back depending on
 * the fragment back stack depth, gives it a title from a format string, and on first creation adds
 * an AboutFragment under the tag "about". BackStackListener keeps the icon current after that.
 * NavigationClickListener sends the toolbar's navigation button to onBackPressed. ShowLayoutTask,
 * wrapped in a ClickCounter on the toolbar, reveals a layout inside the fragment. Back with an
 * empty stack opens MainDrawerActivity and closes this activity, and views are looked up through a
 * per-activity id cache.
 */
package nl.talririx.controllers.activities.about;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.about.AboutFragment;
import nl.talririx.models.types.NavigationAction;
import nl.talririx.widget.click.ClickCounter;
import nl.talririx.util.IndicatorIconMapper;

public final class AboutActivity extends BaseActivity {

    /**
     * Static instance built through the byte-taking constructor; it holds no state of its own.
     */
    public static final AboutCompanion companion = new AboutCompanion((byte) 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // setSupportActionBar must run before getSupportActionBar, or the action bar comes back
        // null and the title and icon setup below is skipped.
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
            // The first icon follows the same rule as BackStackListener: one or more back stack
            // entries give BACK and zero gives CLOSE, so an activity restored with entries starts
            // with the right icon.
            int count = fragmentManager.getBackStackEntryCount();
            if (count > 0) {
                actionBar.setHomeAsUpIndicator(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.BACK));
            } else {
                actionBar.setHomeAsUpIndicator(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.CLOSE));
            }
        }

        TextView toolbar_title = (TextView) _$_findCachedViewById(ViewIds.toolbarTitle);
        Intrinsics.checkExpressionValueIsNotNull(toolbar_title, "toolbarTitle");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String string = getString(R.string.nav_about);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.nav_about)");
        // nav_about is used as a format string with the app name as its only argument; if it holds
        // one %s, for example "About %s", the title reads "About" followed by the app name.
        String format = String.format(string, Arrays.copyOf(new Object[]{getString(R.string.app_name)}, 1));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        toolbar_title.setText(format);

        Toolbar mToolbar = (Toolbar) _$_findCachedViewById(ViewIds.toolbar);
        if (mToolbar != null) {
            // Navigation taps go through onBackPressed, so they pop the stack or return to the
            // main screen exactly as the back key does.
            mToolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        }

        ((Toolbar) _$_findCachedViewById(ViewIds.toolbar)).setOnClickListener(new ClickCounter(new ShowLayoutTask(this)));

        // Registered after the first icon is set, so later pushes and pops keep the icon current.
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));

        // Runs only on a fresh start, because on recreation the fragment manager restores the
        // existing AboutFragment and adding another would stack a duplicate; the tag is how
        // ShowLayoutTask finds it.
        if (savedInstanceState == null) {
            // fragment saved state will we saved automatically
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new AboutFragment(), "about").commitAllowingStateLoss();
        }
    }

    @Override
    public final void onBackPressed() {
        // With no back stack entries, back opens MainDrawerActivity and finishes this activity
        // instead of only closing it; otherwise the top fragment entry is popped. An
        // IllegalStateException from either path is swallowed, so the press then has no effect.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
            if (fragmentManager.getBackStackEntryCount() == 0) {
                startActivity(new Intent(this, MainDrawerActivity.class));
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Titles go into the toolbar's own title view, because onCreate blanks the action bar title.
     */
    @Override
    public final void setTitle(CharSequence title) {
        TextView toolbar_title = (TextView) _$_findCachedViewById(ViewIds.toolbarTitle);
        Intrinsics.checkExpressionValueIsNotNull(toolbar_title, "toolbarTitle");
        toolbar_title.setText(title);
    }

    @Override
    public final void setTitle(int titleId) {
        ((TextView) _$_findCachedViewById(ViewIds.toolbarTitle)).setText(titleId);
    }

    /**
     * Maps a view id to the View found for it; created lazily on the first lookup.
     */
    private HashMap _$_findViewCache;

    @Override
    public final void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public final View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null from findViewById is stored too, but get then returns null again, so a missing
        // view is searched for on every call instead of staying cached.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = this.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
