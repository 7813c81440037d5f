/*
 * Hosts the 4411 parking flow on one screen: a fragment container under a top bar with a title, a
 * navigation button, a log-out button, a phone button and a progress indicator. It creates every
 * screen fragment once and swaps them in the container, while FragmentTitleListener, registered on
 * the back stack, keeps the top bar in step. On start it shows the active parking session if the
 * service holds one, and the map otherwise. It also starts the customer and license plate loads
 * that the helper callbacks complete, and its static accessors let those helpers reach its
 * fragments and bar updates.
 */
package nl.talririx.controllers.activities.parking.touring;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.parking.connect.AccountAction;
import nl.talririx.controllers.fragments.parking.connect.CustomerListFragment;
import nl.talririx.controllers.fragments.parking.connect.CustomerLoader;
import nl.talririx.controllers.fragments.parking.connect.LicensePlateListFragment;
import nl.talririx.controllers.fragments.parking.connect.LoginWebFragment;
import nl.talririx.controllers.fragments.parking.connect.ManualLocationFragment;
import nl.talririx.controllers.fragments.parking.connect.ParkingMapFragment;
import nl.talririx.controllers.fragments.parking.connect.ParkingSessionDetailsFragment;
import nl.talririx.controllers.fragments.parking.connect.UnknownLocationRunnable;
import nl.talririx.extensions.BackStackListener;
import nl.talririx.extensions.FragmentHelpersKt;
import nl.talririx.extensions.UiUtilsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.models.types.ApiResponseCode;
import nl.talririx.util.BuildFlavor;
import nl.talririx.services.parking.GetCustomersForAccountAction;
import nl.talririx.services.parking.Parking4411Api;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.services.parking.model.common.Parking4411Customer;
import nl.talririx.services.parking.model.common.Parking4411LicensePlate;
import nl.talririx.services.parking.model.common.Parking4411Location;
import nl.talririx.services.parking.model.common.Parking4411Session;
import nl.talririx.views.ImageViewWithHoverModeAlpha;
import nl.talririx.views.TextViewWithHoverModeAlpha;

import org.jetbrains.anko.AsyncKt;

/**
 * Parking 4411 Activity
 */
public final class Parking4411ActivityOld extends BaseActivity implements CustomerLoader {

    /**
     * The user selected customer.
     */
    public Parking4411Customer selectedCustomer;

    /**
     * The user selected license plate.
     */
    public Parking4411LicensePlate selectedLicensePlate;

    /**
     * The parking location.
     */
    public Parking4411Location currentLocation;

    /**
     * The startup screen.
     */
    private final ParkingMapFragment startFragment;

    /**
     * Manual parking fragment.
     */
    public final ManualLocationFragment manualParkingFragment;

    /**
     * List of customers fragment.
     */
    private final CustomerListFragment customersFragment;

    /**
     * License plates of the selected customer.
     */
    public final LicensePlateListFragment licensePlatesFragment;

    /**
     * Login and registration fragment.
     */
    private final LoginWebFragment loginFragment;

    /**
     * Parking session details fragment.
     */
    private final ParkingSessionDetailsFragment activeSessionFragment;

    public String statusMessage;

    /**
     * Set by the login screen once a code has been exchanged; back runs and clears it.
     */
    private kotlin.jvm.functions.Function0<Unit> cancelAction;

    /**
     * Each fragment is built once here and reused for the life of the activity;
     * FragmentTitleListener identifies screens by comparing against these exact instances.
     */
    public Parking4411ActivityOld() {
        this.startFragment = new ParkingMapFragment();
        this.manualParkingFragment = new ManualLocationFragment();
        this.customersFragment = new CustomerListFragment();
        this.licensePlatesFragment = new LicensePlateListFragment();
        this.loginFragment = new LoginWebFragment();
        this.activeSessionFragment = new ParkingSessionDetailsFragment();
    }

    /**
     * Static accessors like this one let the callback and listener classes reach the activity's
     * fragments and top-bar updates.
     */
    public static final CustomerListFragment getCustomersFragment(Parking4411ActivityOld activity) {
        return activity.customersFragment;
    }

    public static final void setLogOutButtonVisible(Parking4411ActivityOld activity, boolean isVisible) {
        activity.updateLogOutButton(isVisible);
    }

    public static final LicensePlateListFragment getLicensePlatesFragment(Parking4411ActivityOld activity) {
        return activity.licensePlatesFragment;
    }

    /**
     * isClose true shows the close icon, which finishes the activity; false shows the back arrow,
     * which goes through onBackPressed.
     */
    public static final void setNavigationButtonMode(Parking4411ActivityOld activity, boolean isClose) {
        activity.updateNavigationButton(isClose);
    }

    public static final LoginWebFragment getLoginFragment(Parking4411ActivityOld activity) {
        return activity.loginFragment;
    }

    public static final ManualLocationFragment getManualParkingFragment(Parking4411ActivityOld activity) {
        return activity.manualParkingFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without parking in this build the activity closes before any layout is set, and the
        // return keeps the rest of onCreate from touching views that were never inflated.
        if (!BuildFlavor.isParkingAvailable()) { finish(); return; }

        // Set view
        setContentView(R.layout.activity_parking_4411_old);

        // Location
        final Location currentLocation = LocationUtilsKt.getLocationOrDefault(this);
        // The map and the session fragment both get the same location, which is read once above.
        this.startFragment.setUserLocation(currentLocation);

        this.activeSessionFragment.setUserLocation(currentLocation);

        // Update the action bar whenever the back stack changes
        final FragmentTitleListener titleListener = new FragmentTitleListener(this);
        // Any exception while registering the back stack listener is swallowed, and onCreate
        // carries on.
        try {
            getSupportFragmentManager()
                    .addOnBackStackChangedListener(new BackStackListener(this, titleListener));
        } catch (Exception ignored) {
        }

        // Setup back button
        updateNavigationButton(true);

        // Phone button
        _$_findCachedViewById(ViewIds.phoneButton).setOnClickListener(new DialPhoneClickListener(this));

        // Restore active session
        final Parking4411Session activeSession = Parking4411Service.Companion.getInstance(this).getActiveParkingSession();
        // Only the session decides the branch below; the location is passed to the session
        // fragment as returned.
        final Parking4411Location activeParking = Parking4411Service.Companion.getInstance(this).getActiveParkingSessionLocation();

        if (activeSession != null) {
            // Active session found
            updateLogOutButton(false);

            // The session fragment gets its data through fields, and these are set before the
            // fragment is added to the container.
            activeSessionFragment.currentParkingSession = activeSession;
            activeSessionFragment.parkingLocation = activeParking;

            // Show the parking address
            final View address = activeSessionFragment.findView(ViewIds.address);
            // When findView gives null, the address runnable is not posted at all.
            if (address != null) {
                address.post(new UnknownLocationRunnable(activeSessionFragment, activeParking));
            }

            FragmentHelpersKt.addFragment(this, R.id.fragmentContainer, activeSessionFragment, null);
        }
        else {
            // No active session found
            updateLogOutButton(true);

            // With no session the map screen starts, and the log-out button shows only if a user
            // is logged in.
            FragmentHelpersKt.addFragment(this, R.id.fragmentContainer, startFragment, null);
        }
    }

    /**
     * Sets the log-out button's visibility: it is shown only when asked for and a user is logged
     * in, and hidden otherwise. The click listener is set again each time the button is shown,
     * replacing the previous one.
     */
    private void updateLogOutButton(final boolean isShown) {
        if (isShown) {
            // Only show button if the user is logged in
            if (Parking4411Api.INSTANCE.isUserLoggedIn(this)) {
                // Show log out button
                _$_findCachedViewById(ViewIds.logOutButton).setVisibility(View.VISIBLE);

                _$_findCachedViewById(ViewIds.logOutButton).setOnClickListener(new LogoutClickListener(this));
            }
            else {
                _$_findCachedViewById(ViewIds.logOutButton).setVisibility(View.GONE);
            }
        }
        else {
            _$_findCachedViewById(ViewIds.logOutButton).setVisibility(View.GONE);
        }
    }

    /**
     * Loads the customers for an account.
     *
     * @param callback The callback when a customer has been selected.
     */
    @Override
    public final void loadCustomers(final Function1<? super Parking4411Customer, Unit> callback) {
        // Load the customers for the account and callback to the callback when selected
        // With several customers, the 'easy' customer is required
        AsyncKt.doAsync(Parking4411Api.INSTANCE, new GetCustomersForAccountAction(this, new CustomersLoadedCallback(this, callback)));
    }

    /**
     * Loads the license plates for a customer.
     *
     * @param customer The customer to load the license plates for.
     * @param callback The callback to handle the result. If the operation was successful, you can
     *                 change fragments here.
     */
    public final void loadLicensePlates(Parking4411Customer customer, Function1<? super Boolean, Unit> callback) {
        // Both fields are set before the request starts, so they hold this customer even if
        // loading its plates fails.
        selectedCustomer = customer;
        licensePlatesFragment.currentCustomer = customer;

        // The result goes to LicensePlatesLoadedCallback, which reports to callback and, when
        // plates exist, shows the plates fragment. Example: a single customer from loadCustomers
        // makes callback a SingleCustomerLoginCallback, so a true result hands that customer on to
        // whoever called loadCustomers.
        Parking4411Api.INSTANCE.getLicensePlatesForCustomer(this, customer, new LicensePlatesLoadedCallback(this, callback));
   }

   @Override
   public final void setLoading(final boolean isVisible) {
       // Only toggles the indicator's visibility; calls are not counted, so a single false hides
       // it even if several loads are running.
       _$_findCachedViewById(ViewIds.simpleProgress).setVisibility(isVisible ? View.VISIBLE : View.GONE);
   }

   @Override
   public final void setCancelAction(final kotlin.jvm.functions.Function0<Unit> cancelAction) {
       // Replaces any earlier action without running it.
       this.cancelAction = cancelAction;
   }

   @Override
   public void onBackPressed() {
       // The action is taken and cleared before it runs, so it fires at most once per
       // setCancelAction, and a back press triggered from inside it does not run it again; the
       // default back handling follows in every case.
       final kotlin.jvm.functions.Function0<Unit> action = cancelAction;
       cancelAction = null;
       if (action != null) {
           action.invoke();
       }
       super.onBackPressed();
   }

   /**
    * Shows the image navigation button and hides the text button that showActionText may have put
    * up. Each call installs a fresh listener, so the last call decides whether a tap finishes the
    * activity or goes back.
    */
   private void updateNavigationButton(final boolean isClose) {
       // Choose the right mode
       _$_findCachedViewById(ViewIds.navigateTextButton).setVisibility(View.GONE);
       final ImageViewWithHoverModeAlpha navigateButton = (ImageViewWithHoverModeAlpha) _$_findCachedViewById(ViewIds.navigateButton);
       navigateButton.setVisibility(View.VISIBLE);

       if (isClose) {
           navigateButton.setImageResource(R.drawable.common_close);

           navigateButton.setOnClickListener(new CloseButtonClickListener(this, isClose));
       }
       else {
           navigateButton.setImageResource(R.drawable.back_arrow);

           navigateButton.setOnClickListener(new BackButtonClickListener(this, isClose));
       }
    }

    /**
     * Replaces the navigation image with a text button showing text; tapping it calls
     * onBackPressed, and a later updateNavigationButton call restores the image.
     */
    public static final void showActionText(Parking4411ActivityOld activity, String text) {
        activity._$_findCachedViewById(ViewIds.navigateButton).setVisibility(View.GONE);

        final TextViewWithHoverModeAlpha textView = (TextViewWithHoverModeAlpha) activity._$_findCachedViewById(ViewIds.navigateTextButton);
        textView.setVisibility(View.VISIBLE);

        textView.setText(text);
        textView.setOnClickListener(new BackTitleClickListener(activity, text));
    }

    /**
     * Confirmation dialog for log-out: the positive button logs out and then finishes the
     * activity, and the negative one only closes the dialog.
     */
    public static final AlertDialog showLogoutDialog(Parking4411ActivityOld activity, Context context) {
        final AlertDialog alertDialog = new TextInputDialogBuilder(context)
            .setTitle(activity.getResources().getString(R.string.parking_logout_dialog_title))
            .setMessage(activity.getResources().getString(R.string.parking_logout_dialog_message))
            .setPositiveButton(R.string.logout, new LogoutDialogClickListener(activity, context))
            .setNegativeButton(R.string.cancel, DismissDialogClickListener.INSTANCE)
            .show();

        // getButton is called after show(), because an AlertDialog creates its buttons only when
        // it is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.button_no));

        return alertDialog;
    }

    /**
     * Shows an error toast and tells callback which path was taken. An invalid token sends the
     * user to the login screen in LOGIN mode and invokes callback with true; any other code shows
     * errorMessage and invokes callback with false. Example: an empty plate list passes
     * R.string.parking_4411_error_no_licence_plate, and unless the code is INVALID_TOKEN, callback
     * gets false.
     */
    public static final void handleLoginError(Parking4411ActivityOld activity, ApiResponseCode apiResponseCode, int errorMessage, Function1 callback) {
        // Report error
        if (apiResponseCode == ApiResponseCode.INVALID_TOKEN)
        {
            UiUtilsKt.showToastRes(activity, R.string.parking_4411_error_invalid_token);

            activity.loginFragment.setMode(AccountAction.LOGIN);

            FragmentHelpersKt.replaceFragment(activity, R.id.fragmentContainer, activity.loginFragment, true);

            callback.invoke(true);
        }
        else
        {
            UiUtilsKt.showToastRes(activity, errorMessage);
            callback.invoke(false);
        }
    }

    /**
     * Maps view ids to the views found through findViewById, and is created on the first lookup.
     */
    private HashMap _$_findViewCache;

    @Override
    public final void _$_clearFindViewByIdCache() {
        // Clearing keeps the map object, so later lookups fill it again.
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public final View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        // A null result is stored too, but because get returns null again next time, a missing id
        // is looked up afresh on every call.
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
