/*
 * Keeps the login close button's icons in step with the fragment back stack. Whenever the stack
 * changes, the listener asks the activity's fragment manager for the entry count and sets both
 * drawables of the cached button. It repeats the icon choice that LoginActivity.onCreate makes at
 * start, so the two must be changed together.
 */
package nl.talririx.controllers.activities.login;

import android.support.v4.app.FragmentManager;

import nl.talririx.ViewIds;
import nl.talririx.models.types.NavigationAction;
import nl.talririx.util.IndicatorIconMapper;
import nl.talririx.views.nightmode.NightmodeImageView;

final class BackStackListener implements FragmentManager.OnBackStackChangedListener {

  final LoginActivity activity;

  @Override
  public void onBackStackChanged() {
    FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
    // An empty stack means the first login step is showing, so the button gets close icons, and
    // pressing it finishes the activity.
    if (fragmentManager.getBackStackEntryCount() == 0) {
      NightmodeImageView closeButton = (NightmodeImageView) this.activity._$_findCachedViewById(ViewIds.loginCloseButton);
      closeButton.setDayDrawable(IndicatorIconMapper.getIconResource(NavigationAction.NIGHTMODE_CLOSE));
      NightmodeImageView closeButtonAgain = (NightmodeImageView) this.activity._$_findCachedViewById(ViewIds.loginCloseButton);
      closeButtonAgain.setNightDrawable(IndicatorIconMapper.getIconResource(NavigationAction.CLOSE));
      return;
    }
    // With one or more entries, back icons show instead.
    NightmodeImageView backButton = (NightmodeImageView) this.activity._$_findCachedViewById(ViewIds.loginCloseButton);
    backButton.setDayDrawable(IndicatorIconMapper.getIconResource(NavigationAction.NIGHTMODE_BACK));
    NightmodeImageView backButtonAgain = (NightmodeImageView) this.activity._$_findCachedViewById(ViewIds.loginCloseButton);
    backButtonAgain.setNightDrawable(IndicatorIconMapper.getIconResource(NavigationAction.BACK));
  }

  BackStackListener(LoginActivity activity) {
    this.activity = activity;
  }
}
