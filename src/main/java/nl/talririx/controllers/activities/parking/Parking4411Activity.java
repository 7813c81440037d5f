/*
 * Hosts the parking screens in one fragment container and keeps the custom nav bar in step with
 * the fragment on top, covering the nav icon, title, search button and edit/done buttons. onCreate
 * stops early when the build flavor has no parking. Otherwise it binds the buttons, subscribes to
 * bus updates and adds a starting fragment chosen by the intent action. Two back-stack listeners
 * then update the nav icon, search button, location availability and edit button after each
 * change. The static helpers are what the package's small listener classes call, and a lazily
 * built map caches view lookups by id.
 */
package nl.talririx.controllers.activities.parking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.parking.LicensePlateOverviewFragment;
import nl.talririx.controllers.fragments.parking.ParkingDisabledFragment;
import nl.talririx.controllers.fragments.parking.ParkingLocationMapFragment;
import nl.talririx.controllers.fragments.parking.ParkingHomeFragment;
import nl.talririx.controllers.fragments.parking.ParkingManualInputFragment;
import nl.talririx.controllers.fragments.parking.walkthrough.WalkthroughFragment;
import nl.talririx.extensions.FragmentHelpersKt;
import nl.talririx.models.types.AlternativeAvailability;
import nl.talririx.models.types.NavigationAction;
import nl.talririx.services.parking.Parking4411BusKt;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.IndicatorIconMapper;
import nl.talririx.views.ImageViewWithHoverModeAlpha;

import rx.Subscription;

public final class Parking4411Activity
  extends BaseActivity
{
  public static final Companion Companion = new Companion((byte) 0);
  /**
   * Id-to-view cache that _$_findCachedViewById creates on first use and _$_clearFindViewByIdCache
   * empties.
   */
  private HashMap _$_findViewCache;
  /**
   * Starts as NONE_AVAILABLE and is handed to any ParkingLocationMapFragment on each back-stack
   * change.
   */
  private AlternativeAvailability status = AlternativeAvailability.NONE_AVAILABLE;
  /**
   * Kept so onDestroy can unsubscribe; it stays null if onCreate returned early.
   */
  private Subscription busUpdateSubscription;
  
  /**
   * Static entry point so BackStackUpdateListener can reach the private applyNavIcon.
   */
  public static final void updateNavIcon(Parking4411Activity activity, FragmentManager manager)
  {
    activity.applyNavIcon(manager);
  }
  
  @Override
  public final void setTitle(CharSequence title)
  {
    // Neither setTitle overload calls super, so the title appears only in the custom
    // actionbarTitle view.
    TextView actionbarTitle = (TextView)_$_findCachedViewById(ViewIds.actionbarTitle);
    actionbarTitle.setText(title);
  }
  
  @Override
  public final void setTitle(int titleId)
  {
    ((TextView)_$_findCachedViewById(ViewIds.actionbarTitle)).setText(titleId);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Finishing here skips the layout, listeners and subscription, which is why onDestroy must
    // allow a null subscription.
    if (!BuildFlavor.isParkingAvailable())
    {
      finish();
      return;
    }
    setContentView(R.layout.activity_parking_4411);
    ImageViewWithHoverModeAlpha navButton = (ImageViewWithHoverModeAlpha)_$_findCachedViewById(ViewIds.navBarButton);
    if (navButton != null) {
      navButton.setOnClickListener(new BackClickListener(this));
    }
    bindSearchButton();
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    // The icon is set once here for the initial state, because the back-stack listener below only
    // fires on later changes.
    applyNavIcon(supportFragmentManager);
    getSupportFragmentManager().addOnBackStackChangedListener(new BackStackUpdateListener(this));
    busUpdateSubscription = Parking4411BusKt.getBus4411Update().subscribe(new BusUpdateCallback(this));
    // A starting fragment is added only on a fresh start; after recreation the fragment manager
    // restores the earlier fragments itself.
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      String action = intent.getAction();
      // The intent action selects the first fragment; the main fragment is the default
      if ("OpenParkingWalkThroughFragment".equals(action))
      {
        FragmentHelpersKt.addFragment(this, R.id.fragmentContainer, new WalkthroughFragment(), null);
      }
      else if ("OpenParkingLocationFragment".equals(action))
      {
        FragmentHelpersKt.addFragment(this, R.id.fragmentContainer, new ParkingLocationMapFragment(), "parking_location_map_fragment");
      }
      else if ("OpenParkingDisabledFragment".equals(action))
      {
        // The disabled screen hides the whole app bar, so no nav, title, search or edit controls
        // show with it.
        AppBarLayout appBarLayout = (AppBarLayout)_$_findCachedViewById(ViewIds.appBarLayout);
        appBarLayout.setVisibility(View.GONE);
        FragmentHelpersKt.addFragment(this, R.id.fragmentContainer, new ParkingDisabledFragment(), null);
      }
      else
      {
        FragmentHelpersKt.addFragment(this, R.id.fragmentContainer, new ParkingHomeFragment(), null);
      }
    }
    getSupportFragmentManager().addOnBackStackChangedListener(new BackStackRefreshListener(this));
  }
  
  @Override
  public final void onDestroy()
  {
    // Made in onCreate, so it is kept across pauses and released only here.
    if (busUpdateSubscription != null) {
      // After this, bus updates no longer reach BusUpdateCallback and so no longer touch this
      // destroyed activity.
      busUpdateSubscription.unsubscribe();
    }
    super.onDestroy();
  }
  
  @Override
  public final void onBackPressed()
  {
    // A pop after the activity has saved its state throws IllegalStateException, and the press is
    // then dropped by the catch below.
    try
    {
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      // With an empty back stack, back opens the main drawer screen and closes this one; otherwise
      // super pops the top transaction.
      if (supportFragmentManager.getBackStackEntryCount() == 0)
      {
        startActivity(new Intent(this, MainDrawerActivity.class));
        finish();
      }
      else
      {
        super.onBackPressed();
      }
    }
    // Errors from the fragment manager are ignored
    catch (IllegalStateException ignored) {}
  }
  
  public static void replaceFragment(Parking4411Activity activity, Fragment fragment, String tag)
  {
    // The search button is hidden before the swap; BackStackUpdateListener recomputes it once the
    // back stack changes.
    ImageViewWithHoverModeAlpha searchButton = (ImageViewWithHoverModeAlpha)activity._$_findCachedViewById(ViewIds.searchButton);
    searchButton.setVisibility(View.GONE);
    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    // The first two animations play on this replace, and the last two play when it is popped with
    // back.
    transaction.setCustomAnimations(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left,
        R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right);
    // Because the replace is on the back stack, back undoes it, and the listeners switch the nav
    // icon to back.
    transaction.addToBackStack(null);
    transaction.replace(R.id.fragmentContainer, fragment, tag);
    // This lets the swap go through even after state is saved, at the cost that it may not survive
    // recreation.
    transaction.commitAllowingStateLoss();
  }
  
  // Shows a back icon while fragments are on the back stack, otherwise a close icon
  private final void applyNavIcon(FragmentManager manager)
  {
    // Example: one replaceFragment call gives a count of 1 and the back icon; popping it returns
    // the count to 0 and the close icon.
    if (manager.getBackStackEntryCount() > 0)
    {
      ImageViewWithHoverModeAlpha navButton = (ImageViewWithHoverModeAlpha)_$_findCachedViewById(ViewIds.navBarButton);
      navButton.setImageDrawable(getDrawable(IndicatorIconMapper.getIconResource(NavigationAction.BACK)));
      return;
    }
    ImageViewWithHoverModeAlpha navButton = (ImageViewWithHoverModeAlpha)_$_findCachedViewById(ViewIds.navBarButton);
    navButton.setImageDrawable(getDrawable(IndicatorIconMapper.getIconResource(NavigationAction.CLOSE)));
  }
  
  /**
   * Called from onCreate; after one search click the listener chain replaces this listener, and
   * only another call here restores it.
   */
  public final void bindSearchButton()
  {
    ((ImageViewWithHoverModeAlpha)_$_findCachedViewById(ViewIds.searchButton)).setOnClickListener(new SearchButtonClickListener(this));
  }
  
  public static void refreshEditNav(Parking4411Activity activity)
  {
    // Back-stack changes always pass false, so the edit button then depends only on the fragment
    // type.
    activity.updateEditNav(false);
  }
  
  // Shows the edit button only for an overview fragment, unless hidden is set
  public final void updateEditNav(boolean hidden)
  {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    if (fragment != null && fragment instanceof LicensePlateOverviewFragment && !hidden)
    {
      TextView navBarEditTv = (TextView)_$_findCachedViewById(ViewIds.navBarEditTv);
      // A new EditModeClickListener holding the current fragment replaces the old one, so edit
      // always acts on the fragment now shown.
      navBarEditTv.setVisibility(View.VISIBLE);
      ((TextView)_$_findCachedViewById(ViewIds.navBarEditTv)).setOnClickListener(new EditModeClickListener(this, fragment));
      return;
    }
    TextView navBarEditTv = (TextView)_$_findCachedViewById(ViewIds.navBarEditTv);
    navBarEditTv.setVisibility(View.GONE);
    TextView navBarDoneTv = (TextView)_$_findCachedViewById(ViewIds.navBarDoneTv);
    navBarDoneTv.setVisibility(View.GONE);
  }
  
  public static final void refreshLocationFragment(Parking4411Activity activity)
  {
    Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    // Only a map fragment receives the availability; any other fragment is left untouched.
    if (fragment instanceof ParkingLocationMapFragment) {
      ((ParkingLocationMapFragment)fragment).setAvailability(activity.status);
    }
  }
  
  // The search button is only shown on the location fragment while no parking session is active
  public static final void updateSearchButton(Parking4411Activity activity)
  {
    Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    ImageViewWithHoverModeAlpha searchButton = (ImageViewWithHoverModeAlpha)activity._$_findCachedViewById(ViewIds.searchButton);
    // 0 and 8 are View.VISIBLE and View.GONE. Example: on the map fragment with an active parking
    // session, the button is hidden.
    searchButton.setVisibility(fragment != null && fragment instanceof ParkingLocationMapFragment
        && Parking4411Service.Companion.getInstance((Context)activity).getActiveParkingSession() == null ? 0 : 8);
  }
  
  /**
   * After this, the next click only swaps in NoOpClickListener, so the search button does nothing
   * until bindSearchButton runs again.
   */
  public static final void resetSearchButton(Parking4411Activity activity)
  {
    ((ImageViewWithHoverModeAlpha)activity._$_findCachedViewById(ViewIds.searchButton)).setOnClickListener(ListenerResetClickListener.INSTANCE);
  }
  
  public static final void openManualFragment(Parking4411Activity activity)
  {
    ImageViewWithHoverModeAlpha searchButton = (ImageViewWithHoverModeAlpha)activity._$_findCachedViewById(ViewIds.searchButton);
    searchButton.setVisibility(View.GONE);
    // The manual fragment goes onto the back stack, so back returns to the fragment that was
    // showing before.
    replaceFragment(activity, new ParkingManualInputFragment(), "parking_manual_fragment");
  }
  
  @Override
  public final void _$_clearFindViewByIdCache()
  {
    // Clearing forces later lookups to call findViewById again.
    if (_$_findViewCache != null) {
      _$_findViewCache.clear();
    }
  }
  
  @Override
  public final View _$_findCachedViewById(int id)
  {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }
    View cachedView = (View)_$_findViewCache.get(Integer.valueOf(id));
    View view = cachedView;
    // A null result is stored too, but it reads as a miss on the next call, so an id with no view
    // is looked up again every time.
    if (cachedView == null)
    {
      view = findViewById(id);
      _$_findViewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
  
  /**
   * Holds no state; the byte parameter only selects the public constructor.
   */
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(byte marker)
    {
      this();
    }
  }
}
