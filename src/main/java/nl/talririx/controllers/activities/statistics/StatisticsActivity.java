/*
 * Screen that shows statistics in a fragment container under a toolbar with a close icon. onCreate
 * sets up the toolbar, then adds StatisticsFragment when a current account exists or
 * LoggedOutStatisticsFragment otherwise. Back pops fragments while any are stacked and otherwise
 * opens the main drawer screen and finishes. Toolbar lookups go through a per-activity id-to-view
 * cache.
 */
package nl.talririx.controllers.activities.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.statistics.StatisticsFragment;
import nl.talririx.controllers.fragments.statistics.LoggedOutStatisticsFragment;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.models.types.NavigationAction;
import nl.talririx.util.IndicatorIconMapper;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;

public final class StatisticsActivity
    extends BaseActivity
{

    /**
     * Maps view ids to views found by _$_findCachedViewById; it is created lazily on the first
     * lookup.
     */
    private HashMap _$_findViewCache;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        setSupportActionBar((Toolbar)_$_findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.CLOSE));
        }
        ((Toolbar)_$_findCachedViewById(ViewIds.toolbar)).setNavigationOnClickListener(new NavigationClickListener(this));
        // Skipped on recreation, so no second fragment is stacked on the one the fragment manager
        // restores.
        if (savedInstanceState == null)
            if (AccountManagerBase.getCurrentAccount(this) != null) {
                // commitAllowingStateLoss does not throw if state was already saved; the
                // transaction can then be lost instead.
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new StatisticsFragment()).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new LoggedOutStatisticsFragment()).commitAllowingStateLoss();
            }
    }

    public final void onBackPressed() {
        // An IllegalStateException, which the fragment manager throws when popping after state is
        // saved, is swallowed, so back does nothing then.
        try {

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // With nothing to pop, back leaves this screen: it logs two analytics events, starts
            // MainDrawerActivity and finishes, instead of returning to the previous activity.
            if (supportFragmentManager.getBackStackEntryCount() == 0) {
                AnalyticsKt.logEvent("login - action - continue button tapped");
                AnalyticsKt.logEventWithParams("login - action - login button tapped", new AnalyticsParam[] { new AnalyticsParam("Button", "close") });
                startActivity(new Intent(this, MainDrawerActivity.class));
                finish();
            } else {
                super.onBackPressed();
            }
        }catch (IllegalStateException throwable){
            // ignored
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result also goes to the account service, after the default dispatch.
        AccountManagerBase.getAccountService(this).handleActivityResult(requestCode, resultCode, data);
    }

    public final void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null)
            _$_findViewCache.clear();
    }

    /**
     * Returns the stored view when there is one. A null lookup result is stored too, but null
     * reads as a miss, so it is looked up again on the next call.
     */
    public final View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null)
            _$_findViewCache = new HashMap();
        View cachedView = (View)_$_findViewCache.get(id);
        View view = cachedView;
        if (cachedView == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
}
