/*
 * Builds the parking home menu: onViewCreated attaches one click listener to each of seven rows,
 * and every listener logs a "Parking - home" analytics click after acting. Three rows swap in
 * another fragment through replaceFragment$default, one shows the parking location map inside
 * Parking4411Activity, and two open external pages whose URLs come from ConfigHolder's string
 * provider. The disconnect row runs a dialog chain: with an active parking session,
 * StopActiveSessionCallback sends the user to the map; otherwise DisconnectConfirmCallback logs
 * out and LogoutResultCallback closes the dialog and the activity.
 */
package nl.talririx.controllers.fragments.parking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.parking.Parking4411Activity;
import nl.talririx.controllers.dialogs.confirmation.ConfirmationDialog;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.parking.walkthrough.WalkthroughFragment;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.views.parking.ParkingSettingsLayout;
import nl.talririx.views.parking.ParkingSettingsNormalLayout;
import nl.talririx.views.settings.SettingsNormalLayout;

public final class ParkingHomeFragment extends BaseFragment {

  @Override
  public String getTitle() {
    return getString(R.string.common_parking);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_parking_home, viewGroup, false);
  }

  /**
   * Each cast must match the row's view type in the inflated layout. The action and disconnect
   * rows are parking-specific layouts and the others are SettingsNormalLayout; a mismatch throws
   * ClassCastException.
   */
  @Override
  public void onViewCreated(View view, Bundle bundle) {
    ((ParkingSettingsNormalLayout) findView(ViewIds.parkingActionLayout)).setOnClickListener(new ParkingActionClickListener(this));
    ((SettingsNormalLayout) findView(ViewIds.licensePlatesLayout)).setOnClickListener(new LicensePlatesClickListener(this));
    ((SettingsNormalLayout) findView(ViewIds.parkingHistoryLayout)).setOnClickListener(new HistoryClickListener(this));
    ((SettingsNormalLayout) findView(ViewIds.howItWorksLayout)).setOnClickListener(new HowItWorksClickListener(this));
    ((SettingsNormalLayout) findView(ViewIds.supportLayout)).setOnClickListener(new SupportClickListener(this));
    ((SettingsNormalLayout) findView(ViewIds.accountLayout)).setOnClickListener(new AccountClickListener(this));
    ((ParkingSettingsLayout) findView(ViewIds.disconnectAccountLayout)).setOnClickListener(new DisconnectClickListener(this));
  }

  /**
   * Opens the URL returned by getCaption(context) in whatever app handles ACTION_VIEW for it.
   */
  public static final void openSupportPage(ParkingHomeFragment parkingHomeFragment, Context context) {
    parkingHomeFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigHolder.getStringProvider().getCaption(context))));
  }

  public static final void openAccountPage(ParkingHomeFragment parkingHomeFragment, Context context) {
    // appendQueryParameter encodes the country value and adds it after any query the configured
    // URL already has.
    Uri uri = Uri.parse(ConfigHolder.getStringProvider().getAction(context)).buildUpon()
        .appendQueryParameter("country", Countries.getCode(Integer.valueOf(0))).build();
    parkingHomeFragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  /** Asks to stop an active parking action first, otherwise asks to confirm the disconnect. */
  public static final void disconnectAccount(ParkingHomeFragment parkingHomeFragment, Context context) {
    // An active session blocks the disconnect: this branch shows a different dialog and returns
    // before the disconnect dialog is built.
    if (Parking4411Service.Companion.getInstance(context).getActiveParkingSession() != null) {
      // Confirming this dialog does not log out; StopActiveSessionCallback only closes it and
      // shows the map.
      new ConfirmationDialog(context, parkingHomeFragment.getString(R.string.parking_4411_parking_action_active), parkingHomeFragment.getString(R.string.parking_4411_stop_active_action), false, parkingHomeFragment.getString(R.string.action_ok), parkingHomeFragment.getString(R.string.action_cancel), new StopActiveSessionCallback(parkingHomeFragment), (byte) 0).show();
      return;
    }
    // Reached only when there is no active session; the callback also receives the context because
    // the logout needs it to look up the service.
    new ConfirmationDialog(context, parkingHomeFragment.getString(R.string.parking_4411_disconnect_account_dialog), parkingHomeFragment.getString(R.string.parking_4411_disconnect_account_confirm), true, parkingHomeFragment.getString(R.string.parking_4411_disconnect), parkingHomeFragment.getString(R.string.cancel), new DisconnectConfirmCallback(parkingHomeFragment, context), (byte) 0).show();
  }

  /**
   * Maps boxed view ids to views; findView fills it lazily and onDestroyView empties it.
   */
  private HashMap viewCache;

  @Override
  public final View findView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View view = (View) viewCache.get(id);
    // A null cached for an id counts as a miss, so that lookup repeats on the next call.
    if (view == null) {
      View root = getView();
      // With no view yet, or after it is destroyed, the method returns null and caches nothing.
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public final void clearViewCache() {
    if(viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Emptied here so a recreated view never gets views from the destroyed hierarchy.
    clearViewCache();
  }

  /** Logs the user out of the parking account once the disconnect is confirmed. */
  static final class DisconnectConfirmCallback extends Lambda implements Function1 {
    /**
     * Kept because the logout result arrives later, and LogoutResultCallback reaches the fragment
     * through this field.
     */
    final ParkingHomeFragment fragment;
    final Context context;

    DisconnectConfirmCallback(ParkingHomeFragment fragment, Context context) {
      // Arity 1 tells Kotlin's Lambda base class that this function takes one argument, the
      // confirmed dialog.
      super(1);
      this.fragment = fragment;
      this.context = context;
    }

    @Override
    public final Object invoke(Object o) {
      ConfirmationDialog dialog = (ConfirmationDialog) o;
      // The dialog is not closed here; it is passed on so it stays open until the logout result
      // arrives.
      Parking4411Service.Companion.getInstance(context)
          .logoutCurrentUser(new LogoutResultCallback(this, dialog));
      // Function1 must return a value, so Unit.INSTANCE stands for no result.
      return Unit.INSTANCE;
    }
  }

  /** Closes the dialog and the activity after logging out. */
  static final class LogoutResultCallback extends Lambda implements Function1 {
    final DisconnectConfirmCallback confirmCallback;
    final ConfirmationDialog dialog;

    LogoutResultCallback(DisconnectConfirmCallback confirmCallback, ConfirmationDialog dialog) {
      super(1);
      this.confirmCallback = confirmCallback;
      this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object o) {
      // The logout result argument is ignored, so the dialog and activity close whatever the
      // result holds.
      dialog.cancel();
      FragmentActivity activity = confirmCallback.fragment.getActivity();
      // The fragment may have been detached while logout ran, in which case only the dialog is
      // closed.
      if (activity != null) {
        activity.finish();
      }
      return Unit.INSTANCE;
    }
  }

  /** Opens the parking map so the active parking action can be stopped. */
  static final class StopActiveSessionCallback extends Lambda implements Function1 {
    final ParkingHomeFragment fragment;

    StopActiveSessionCallback(ParkingHomeFragment fragment) {
      super(1);
      this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
      ConfirmationDialog dialog = (ConfirmationDialog) o;
      // The dialog is closed first, so it disappears even when the host check below fails.
      dialog.cancel();
      FragmentActivity activity = fragment.getActivity();
      // Outside Parking4411Activity the check yields null, and no navigation happens.
      Parking4411Activity parkingActivity = activity instanceof Parking4411Activity ? (Parking4411Activity) activity : null;
      if (parkingActivity != null) {
        // Uses the same tag as ParkingActionClickListener, so both paths add the map fragment
        // under one name.
        Parking4411Activity.replaceFragment(parkingActivity, new ParkingLocationMapFragment(), "parking_location_map_fragment");
      }
      return Unit.INSTANCE;
    }
  }

  static final class ParkingActionClickListener implements View.OnClickListener {
    final ParkingHomeFragment fragment;

    ParkingActionClickListener(ParkingHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
      FragmentActivity activity = fragment.getActivity();
      // Any other host activity leaves the screen unchanged, but the click is still logged below.
      Parking4411Activity parkingActivity = activity instanceof Parking4411Activity ? (Parking4411Activity) activity : null;
      if (parkingActivity != null) {
        Parking4411Activity.replaceFragment(parkingActivity, new ParkingLocationMapFragment(), "parking_location_map_fragment");
      }
      AnalyticsKt.logEventWithParams("Parking - home", new AnalyticsParam("click", "Parkeeractie bekijken/starten"));
    }
  }

  static final class LicensePlatesClickListener implements View.OnClickListener {
    final ParkingHomeFragment fragment;

    LicensePlatesClickListener(ParkingHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
      // LicensePlateOverviewFragment, ParkingHistoryFragment and WalkthroughFragment are all opened
      // with the same replaceFragment arguments.
      BaseFragment.replaceFragment$default(fragment, new LicensePlateOverviewFragment(), false, false, 14);
      AnalyticsKt.logEventWithParams("Parking - home", new AnalyticsParam("click", "Kentekens"));
    }
  }

  static final class HistoryClickListener implements View.OnClickListener {
    final ParkingHomeFragment fragment;

    HistoryClickListener(ParkingHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
      // History starts with an empty session list and loads page 1 once its view is created.
      BaseFragment.replaceFragment$default(fragment, new ParkingHistoryFragment(), false, false, 14);
      AnalyticsKt.logEventWithParams("Parking - home", new AnalyticsParam("click", "Parkeerhistorie"));
    }
  }

  static final class HowItWorksClickListener implements View.OnClickListener {
    final ParkingHomeFragment fragment;

    HowItWorksClickListener(ParkingHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
      BaseFragment.replaceFragment$default(fragment, new WalkthroughFragment(), false, false, 14);
      AnalyticsKt.logEventWithParams("Parking - home", new AnalyticsParam("click", "Hoe werkt parkeren?"));
    }
  }

  static final class SupportClickListener implements View.OnClickListener {
    final ParkingHomeFragment fragment;

    SupportClickListener(ParkingHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
      // getContext is null when the fragment is detached; the page is then skipped but the click
      // is still logged.
      Context context = fragment.getContext();
      if (context != null) {
        ParkingHomeFragment.openSupportPage(fragment, context);
      }
      AnalyticsKt.logEventWithParams("Parking - home", new AnalyticsParam("click", "Support"));
    }
  }

  static final class AccountClickListener implements View.OnClickListener {
    final ParkingHomeFragment fragment;

    AccountClickListener(ParkingHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
      Context context = fragment.getContext();
      // Same guard as the support row; a detached fragment opens nothing.
      if (context != null) {
        ParkingHomeFragment.openAccountPage(fragment, context);
      }
      AnalyticsKt.logEventWithParams("Parking - home", new AnalyticsParam("click", "Jouw 4411 account"));
    }
  }

  static final class DisconnectClickListener implements View.OnClickListener {
    final ParkingHomeFragment fragment;

    DisconnectClickListener(ParkingHomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
      Context context = fragment.getContext();
      if (context != null) {
        // This click only shows a dialog; any logout happens later, through the dialog callbacks.
        ParkingHomeFragment.disconnectAccount(fragment, context);
      }
      AnalyticsKt.logEventWithParams("Parking - home", new AnalyticsParam("click", "Ontkoppel mijn 4411 account"));
    }
  }
}
