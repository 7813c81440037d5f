/*
 * Hosts the account screen. onCreate picks the toolbar's up icon by back stack depth, sends
 * navigation clicks to onBackPressed, attaches BackStackListener to keep the icon current, and on
 * a fresh start adds the AccountFragment held in a field. When ProStatus reports a pro account id,
 * the subscription is checked on the server, and LogoutCallback may log the user out and open
 * LoginActivity. Activity results go to the account service and the purchase manager. Back with an
 * empty stack opens MainDrawerActivity only after the first tutorial is finished.
 */
package nl.talririx.controllers.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.account.AccountFragment;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.purchase.ProPurchaseManager;
import nl.talririx.models.types.NavigationAction;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.IndicatorIconMapper;
import nl.talririx.util.ProStatus;
import nl.talririx.account.ParseHelper;

import com.parse.FunctionCallback;

/**
 * Activity which contains the account fragment.
 */
public final class AccountActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // setSupportActionBar must come before getSupportActionBar, otherwise the action bar is
        // null and the icon setup is skipped.
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
            // Same rule as BackStackListener: a count of 1 or more shows BACK and 0 shows CLOSE,
            // so a restored activity with entries starts with the right icon.
            int count = fragmentManager.getBackStackEntryCount();
            if (count > 0) {
                actionBar.setHomeAsUpIndicator(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.BACK));
            } else {
                actionBar.setHomeAsUpIndicator(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.CLOSE));
            }
        }

        Toolbar mToolbar = (Toolbar) _$_findCachedViewById(ViewIds.toolbar);
        if (mToolbar != null) {
            // Navigation taps reuse onBackPressed, so they follow the same tutorial-dependent exit
            // as the back key.
            mToolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        }

        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));

        // Runs only on a fresh start, because on recreation the fragment manager restores the
        // earlier fragment and adding accountFragment as well would show two.
        if (savedInstanceState == null) {
            // fragment saved state will we saved automatically
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, accountFragment).commitAllowingStateLoss();
        }

        // Validation runs only when ProStatus reports that a pro account id is present; the
        // callback acts only on a failure with error code 209.
        if (!ProStatus.hasNoProAccountId((Context) this)) {
            ParseHelper.validateSubscription((FunctionCallback) new LogoutCallback(this));
        }
    }

    @Override
    public final void onBackPressed() {
        // A non-empty stack pops normally. With an empty stack the tutorial flag, false when
        // unset, decides the exit: true opens MainDrawerActivity before finishing, and false just
        // finishes. An IllegalStateException is swallowed, so the press then has no effect.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
            if (fragmentManager.getBackStackEntryCount() != 0) {
                super.onBackPressed();
            } else {
                Boolean finished = AppPreferences.getBooleanWithDefault(this, AppPreferences.finishedTutorial1, Boolean.FALSE);
                Intrinsics.checkExpressionValueIsNotNull(finished, "AppPreferences.getBoolea…TUTORIAL_FINISHED, false)");
                if (finished) {
                    startActivity(new Intent(this, MainDrawerActivity.class));
                    finish();
                } else {
                    finish();
                }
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
     * Created with each activity instance but added only on a fresh start; after recreation this
     * new instance stays detached while the restored fragment is shown.
     */
    private final AccountFragment accountFragment = new AccountFragment();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the account service first and then to the purchase manager, with no
        // filtering by request code here.
        AccountManagerBase.getAccountService(this).handleActivityResult(requestCode, resultCode, data);
        ProPurchaseManager.onActivityResult(requestCode, resultCode, data);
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
        // A null from findViewById is stored, but get then returns null again, so a missing view
        // is searched for on every call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = this.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
