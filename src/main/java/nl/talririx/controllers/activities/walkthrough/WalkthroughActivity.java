/*
 * Walkthrough screen that hosts walkthrough fragments under a toolbar and leads into the main
 * drawer screen. onCreate picks the toolbar icon from the back stack depth and registers
 * BackStackChangeListener to keep it current. It hides the status bar and, on a fresh start, adds
 * the terms fragment for the touring build or a factory-made walkthrough fragment otherwise, then
 * logs the device locale. Back pops fragments while any are stacked and otherwise opens
 * MainDrawerActivity. Toolbar views are looked up through an id-to-view cache.
 */
package nl.talririx.controllers.activities.walkthrough;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;
import java.util.Locale;

import nl.talririx.ViewIds;
import nl.talririx.app.AppBase;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.walkthrough.TouringWalkthroughTermsFragment;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.models.types.NavigationAction;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.IndicatorIconMapper;

public final class WalkthroughActivity
    extends BaseActivity
{

    public static final ConstructorMarker defaultMarker;
    /**
     * When true, onDestroy broadcasts the close-app intent.
     */
    public boolean closeAppOnDestroy;
    public boolean finishOnBack;
    private HashMap _$_findViewCache;
    private final Bundle savedState = new Bundle();
    private AppBase fragmentFactory;

    static {
        defaultMarker = new ConstructorMarker((byte) 0);
    }

    public WalkthroughActivity() {
        fragmentFactory = new AppBase();
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);
        setSupportActionBar((Toolbar)_$_findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A stack restored on recreation can already hold entries, so the first icon is chosen
            // the same way BackStackChangeListener chooses it.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                supportActionBar.setHomeAsUpIndicator(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.BACK));
            } else {
                supportActionBar.setHomeAsUpIndicator(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.CLOSE));
            }
        }
        Toolbar toolbar = (Toolbar)_$_findCachedViewById(ViewIds.toolbar);
        if (toolbar != null)
            toolbar.setNavigationOnClickListener(new BackClickListener(this));
        // Registered after the first icon is set, so later pushes and pops keep it in step.
        getSupportFragmentManager().addOnBackStackChangedListener((android.support.v4.app.FragmentManager.OnBackStackChangedListener)(new BackStackChangeListener(this)));
        hideStatusBar();
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // already added.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BaseFragment fragment;
            if (BuildFlavor.isTouring()){
                fragment = new TouringWalkthroughTermsFragment();
            }else
                fragment = AppBase.createWalkthroughFragment(Boolean.valueOf(getIntent().getBooleanExtra("NEW_WALKTHROUGH", false)));
            fragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
        }
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        locale = Locale.getDefault();
        String country = locale.getCountry();
        // The framework action bar is hidden apart from the support toolbar set above; the null
        // checks cover activities that have none.
        if (getActionBar() != null) {
            android.app.ActionBar actionBar = getActionBar();
            if(actionBar != null)
                actionBar.hide();
        }
        // Logs the default locale's codes, for example country NL and language nl for a Dutch
        // locale in the Netherlands.
        AnalyticsKt.logEventWithParams("LocaleInfo", new AnalyticsParam[] { new AnalyticsParam("country", country), new AnalyticsParam("language", language) });
    }

    /**
     * An IllegalStateException, which the fragment manager throws when popping after state is
     * saved, is swallowed, so back does nothing then.
     */
    public final void onBackPressed() {
       try{
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With an empty back stack, back opens MainDrawerActivity and finishes this screen instead
        // of returning to the previous activity; otherwise the top fragment is popped.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            startActivity(new Intent(this, MainDrawerActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
        }catch (IllegalStateException e){
           // ignored
       }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AccountManagerBase.getAccountService(this).handleActivityResult(requestCode, resultCode, data);
    }

    public final void onDestroy() {
        super.onDestroy();
        // The broadcast is sent after super.onDestroy, with the action taken from the
        // intent_close_app string resource.
        if (closeAppOnDestroy)
            sendBroadcast(new Intent(getString(R.string.intent_close_app)));
    }

    /**
     * Both overloads write to the toolbar's own title view rather than the action bar title, which
     * onCreate sets to empty.
     */
    public final void setTitle(CharSequence title) {
        TextView titleView = (TextView)_$_findCachedViewById(ViewIds.toolbarTitle);
        titleView.setText(title);
    }

    public final void setTitle(int resId) {
        ((TextView)_$_findCachedViewById(ViewIds.toolbarTitle)).setText(resId);
    }

    public final void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null)
            _$_findViewCache.clear();
    }

    /**
     * A lookup that returns null is stored but read as a miss, so it is retried on each call.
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
