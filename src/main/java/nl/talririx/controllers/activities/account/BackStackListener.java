/*
 * Keeps the account screen's up icon in step with the fragment back stack. Each change reads the
 * entry count and sets BACK when it is above zero and CLOSE at zero: pushing one fragment gives
 * BACK, and popping it gives CLOSE again. Nothing changes when the activity has no support action
 * bar.
 */
package nl.talririx.controllers.activities.account;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.models.types.NavigationAction;
import nl.talririx.util.IndicatorIconMapper;

final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
  final AccountActivity activity;

      @Override
      public final void onBackStackChanged() {
         FragmentManager fragmentManager = activity.getSupportFragmentManager();
         Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
         int count = fragmentManager.getBackStackEntryCount();
         if (count > 0) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
               actionBar.setHomeAsUpIndicator(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.BACK));
            }
         } else {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
               actionBar.setHomeAsUpIndicator(IndicatorIconMapper.INSTANCE.getIconResource(NavigationAction.CLOSE));
            }
         }
      }

  BackStackListener(AccountActivity activity) {
    this.activity = activity;
  }
}
