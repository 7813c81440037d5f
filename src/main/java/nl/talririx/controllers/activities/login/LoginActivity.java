/*
 * Hosts the login flow. onCreate reads two intent flags, wires the close button, picks its
 * starting icons and adds the first LoginEmailFragment only on a fresh start. While fragments sit
 * on the back stack, BackStackListener switches the button between close and back icons.
 * onBackPressed pops a step, or at the root logs analytics and finishes, optionally opening
 * MainDrawerActivity. Activity results go to the account service.
 */
package nl.talririx.controllers.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.login.LoginEmailFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.host.ActivityHost;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.models.types.NavigationAction;
import nl.talririx.util.IndicatorIconMapper;
import nl.talririx.views.nightmode.NightmodeImageView;

/**
 * Activity to let the user login into the application.
 */
public final class LoginActivity extends BaseActivity {

  // Qualified: BaseActivity's Kotlin companion would otherwise hide this package's Companion.
  public static final nl.talririx.controllers.activities.login.Companion Companion =
      new nl.talririx.controllers.activities.login.Companion((byte) 0);
  /**
   * Copied into the first LoginEmailFragment; false unless the intent says otherwise.
   */
  private boolean hideFacebookButton;
  /*
   * Whether closing the login screen opens the MainDrawerActivity.
   */
  private boolean backToMainOnBackPress = true;
  /**
   * Maps view ids to views; created lazily by _$_findCachedViewById and emptied by
   * _$_clearFindViewByIdCache.
   */
  private HashMap _$_findViewCache;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    hideFacebookButton = getIntent().getBooleanExtra("hideFacebookButton", false);
    // Falls back to true, matching the field initialiser, when the extra is absent.
    backToMainOnBackPress = getIntent().getBooleanExtra("backToMainOnBackPress", true);

    setContentView(R.layout.activity_login);

    NightmodeImageView closeButton = (NightmodeImageView) this._$_findCachedViewById(ViewIds.loginCloseButton);
    if (closeButton != null) {
      // A click here behaves exactly like the system back key.
      closeButton.setOnClickListener(new BackClickListener(this));
    }

    FragmentManager fragmentManager = this.getSupportFragmentManager();
    // BackStackListener reacts only to later changes, so the starting icons are chosen here. For
    // example, an activity restored with one entry starts with back icons.
    if (fragmentManager.getBackStackEntryCount() == 0) {
      ((NightmodeImageView) this._$_findCachedViewById(ViewIds.loginCloseButton)).setDayDrawable(IndicatorIconMapper.getIconResource(NavigationAction.NIGHTMODE_CLOSE));
      ((NightmodeImageView) this._$_findCachedViewById(ViewIds.loginCloseButton)).setNightDrawable(IndicatorIconMapper.getIconResource(NavigationAction.CLOSE));
    } else {
      ((NightmodeImageView) this._$_findCachedViewById(ViewIds.loginCloseButton)).setDayDrawable(IndicatorIconMapper.getIconResource(NavigationAction.NIGHTMODE_BACK));
      ((NightmodeImageView) this._$_findCachedViewById(ViewIds.loginCloseButton)).setNightDrawable(IndicatorIconMapper.getIconResource(NavigationAction.BACK));
    }

    this.getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
    // On recreation the fragment manager restores the existing fragments, so adding another here
    // would stack a duplicate.
    if (savedInstanceState == null) {
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      LoginEmailFragment fragment = new LoginEmailFragment();
      fragment.hideFacebookButton = this.hideFacebookButton;
      transaction = transaction.add(R.id.fragmentContainer, fragment);
      transaction.commitAllowingStateLoss();
    }

  }

  @Override
  public void onBackPressed() {
    // Any IllegalStateException thrown in this block is swallowed, and the press is dropped.
    try {
      FragmentManager fm = getSupportFragmentManager();

      // At the root step, closing logs two analytics events and ends the activity.
      if (fm.getBackStackEntryCount() == 0) {
        AnalyticsKt.logEvent("login - action - continue button tapped");
        AnalyticsKt.logEventWithParams("login - action - login button tapped", new AnalyticsParam("Button", "close"));

        // If the activity was started with backToMainOnBackPress false, it just finishes without
        // opening another screen.
        if (backToMainOnBackPress) {
          this.startActivity(new Intent(this, MainDrawerActivity.class));
        }

        this.finish();
      } else {
        // Otherwise the default handling pops the top fragment, which fires BackStackListener.
        super.onBackPressed();
      }
    } catch (IllegalStateException exception) {
      // Ignored
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded to the account service after the base handling.
    ActivityHost accountManager = AccountManagerBase.getAccountService(this);
    accountManager.handleActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void _$_clearFindViewByIdCache() {
    if (this._$_findViewCache != null) {
      this._$_findViewCache.clear();
    }

  }

  @Override
  public View _$_findCachedViewById(int id) {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }

    View view = (View) this._$_findViewCache.get(id);
    // An id with no matching view caches null, and because get then returns null, the id is looked
    // up again on each call.
    if (view == null) {
      view = this.findViewById(id);
      this._$_findViewCache.put(id, view);
    }

    return view;
  }
}
