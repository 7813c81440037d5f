/*
 * Shows one CitsParking's details and lets the user navigate to it or open vehicle settings.
 * CitsParkingActivity_ fills the fields before this code runs: the parking and destination come
 * from intent extras, and the views are bound in onViewChanged. On every resume, onResume sets the
 * header, free-space count and address, then populateDetails builds the rates, opening-hours and
 * other sections and their separators. Navigate either starts a route itself or hands the
 * destination back to the calling activity.
 */
package nl.talririx.controllers.activities.citsParking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.Collections;
import java.util.Map;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.settings.SettingsActivity_;
import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.managers.menu.ActionMenuHelper;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.services.route.BaseRouteService;
import nl.talririx.util.RegistrationManager;
import nl.talririx.views.nightmode.NightmodeTextView;
import org.apache.commons.lang3.StringUtils;

/**
 * This activity shows details of a single parking.
 */
public class CitsParkingActivity extends BaseActivity {

    protected Button vehicleSettingsButton;
    /**
     * Read from the mCitsParking extra; onResume dereferences it with no null check, so that extra
     * must be present.
     */
    protected CitsParking citsParking;
    /**
     * Read from the mDestinationItem extra; onNavigateClicked either routes to it or returns it to
     * the caller.
     */
    protected DestinationItem destinationItem;

    /**
     * Both managers are assigned in CitsParkingActivity_.onCreate before super.onCreate runs, so
     * they exist before any view or lifecycle callback uses them.
     */
    protected ActionMenuHelper toolbarManager;
    protected BaseRouteService destinationManager;

    /**
     * These view fields are null until onViewChanged binds them after setContentView.
     */
    public TextView toolbarTitle;
    protected ActionMenuView toolbarActionLeft;
    protected View errorDialogView;
    protected TextView errorEditView;
    protected TextView errorCloseView;
    protected TextView parkingTitleView;
    protected TextView parkingSubtitleView;
    protected NightmodeTextView freeSpacesView;
    protected TextView addressView;
    protected Button navigateButton;
    protected View openingHoursView;
    protected NightmodeTextView openingHoursLabel;
    protected LinearLayout openingHoursContent;
    protected View openingHoursShadow;
    protected View ratesView;
    protected NightmodeTextView ratesText;
    protected View ratesShadow;
    protected View otherView;
    protected TextView other1LeftView;
    protected NightmodeTextView other1RightView;
    protected TextView other2LeftView;
    protected NightmodeTextView other2RightView;
    protected View spacingView;

    @Override
    public void onResume() {
        super.onResume();

        // The banner is re-evaluated on every resume, so returning from the settings opened by
        // openSettings shows or hides it again.
        errorDialogView.setVisibility(RegistrationManager.isParkingAllowed(citsParking, this) ? View.GONE : View.VISIBLE);

        parkingTitleView.setText(citsParking.name);
        parkingSubtitleView.setText(getString(R.string.common_off_street_parking));
        
        // Free spaces
        if (citsParking.capacity == -1) {
            freeSpacesView.setTextColorOverride(null);
            freeSpacesView.setText(getString(R.string.parking_unknown_free_spaces));
        } else if (citsParking.capacity == 0) {
            freeSpacesView.setTextColorOverride(ContextCompat.getColor(this, R.color.warning_color));
            freeSpacesView.setText(getString(R.string.parking_no_free_spaces));
        } else {
            freeSpacesView.setTextColorOverride(null);
            freeSpacesView.setText(String.format(getString(R.string.parking_x_free_spaces), citsParking.capacity + ""));
        }

        // StringUtils.isEmpty is true for both null and "", so the address row is hidden in either
        // case.
        addressView.setVisibility(StringUtils.isEmpty(citsParking.address) ? View.GONE : View.VISIBLE);
        addressView.setText(citsParking.address);
        populateDetails();

        // Listeners are set again on each resume, and each call replaces the one set before.
        errorEditView.setOnClickListener(this::onErrorEditClicked);
        errorCloseView.setOnClickListener(this::onErrorCloseClicked);
        vehicleSettingsButton.setOnClickListener(this::onVehicleSettingsClicked);
        navigateButton.setOnClickListener(this::onNavigateClicked);
    }

    private void onErrorEditClicked(View view) {
        openSettings();
    }

    private void onErrorCloseClicked(View view) {
        errorDialogView.setVisibility(View.GONE);
    }

    private void onVehicleSettingsClicked(View view) {
        openSettings();
    }

    private void onNavigateClicked(View view) {
        // getCallingActivity is null when this activity was started with startActivity rather than
        // for a result; the route is then started here, otherwise the caller receives the
        // destination under mDestinationItem with RESULT_OK.
        if (getCallingActivity() == null) {

            destinationManager.startRouteToFirstDestination(Collections.singletonList(destinationItem));
            finish();

        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("mDestinationItem", destinationItem);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }

    }

    private void openSettings() {

        // Both the error banner's edit link and the vehicle settings button lead here; the extra
        // tells SettingsActivity_ which screen to show first.
        Intent settingsIntent = new Intent(this, SettingsActivity_.class);
        settingsIntent.putExtra("mFirstSettingsScreen", 10);
        startActivity(settingsIntent);
    }

    /**
     * This method only ever switches sections to VISIBLE and never hides one; the separators and
     * spacing at the end depend on which sections ended up visible.
     */
    private void populateDetails() {

        // Setup the rates
        String rateText = citsParking.getTodayPriceText(this);
        // The rates section appears only when today's price text is neither null nor empty.
        if (!StringUtils.isEmpty(rateText)) {
            // Show the rates
            ratesView.setVisibility(View.VISIBLE);
            ratesText.setText(rateText);
        }

        // Opening hours
        Map<String, String> oh = citsParking.getOpeningHoursMap();
        // Clearing is needed because onResume runs this again on each resume; addDetailRow only
        // appends, so rows would otherwise pile up.
        openingHoursContent.removeAllViews();
        // Each opening-hours entry becomes a row, and one exit row follows: the common_247 text
        // when exitPossible, otherwise unknown in gray.
        if (oh.size() > 0) {
            // Show the opening hours
            openingHoursView.setVisibility(View.VISIBLE);

            // Create opening rows and add them to the list
            for (Map.Entry<String, String> entry : oh.entrySet()) {
                addDetailRow(entry.getKey(), entry.getValue(), false);
            }

            // Exiting is allowed?
            addDetailRow(getString(R.string.common_uitrijden), citsParking.exitPossible ? getString(R.string.common_247) : getString(R.string.common_unknown), !citsParking.exitPossible);

        } else if (citsParking.exitPossible) {
            openingHoursView.setVisibility(View.VISIBLE);

            addDetailRow(getString(R.string.common_inrijden), getString(R.string.common_unknown), true);
            addDetailRow(getString(R.string.common_uitrijden), getString(R.string.common_247), false);

        }


        // Other
        if (citsParking.maxHeightM > 0 || citsParking.totalCapacity > 0) {
            otherView.setVisibility(View.VISIBLE);

            // Max height
            other1LeftView.setText(getString(R.string.parking_max_height));
            if (citsParking.maxHeightM > 0) {
                other1RightView.setText(citsParking.maxHeightM + getString(R.string.metrics_meter_short));
            } else {
                other1RightView.setTextColorOverride(ContextCompat.getColor(this, R.color.primaryTextColorGrayed));
                other1RightView.setText(getString(R.string.common_unknown));
            }

            // Total capacity
            other2LeftView.setText(getString(R.string.common_parkings));
            if (citsParking.totalCapacity > 0) {
                other2RightView.setText(citsParking.totalCapacity + "");
            } else {
                other2RightView.setTextColorOverride(ContextCompat.getColor(this, R.color.primaryTextColorGrayed));
                other2RightView.setText(getString(R.string.common_unknown));
            }
        }

        // Set some finishing touches
        if (openingHoursView.getVisibility() == View.VISIBLE || otherView.getVisibility() == View.VISIBLE) {
            ratesShadow.setVisibility(View.VISIBLE);
        }

        if (otherView.getVisibility() == View.VISIBLE) {
            openingHoursShadow.setVisibility(View.VISIBLE);
        }

        if (ratesView.getVisibility() == View.VISIBLE || openingHoursView.getVisibility() == View.VISIBLE || otherView.getVisibility() == View.VISIBLE) {
            spacingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a single detail row to the container
     *
     * @param title          Title (label) of the row
     * @param value          Value to be added to this row
     * @param valueIsGrayedOut Is the value "grayed out" or not
     */
    private void addDetailRow(String title, String value, boolean valueIsGrayedOut) {
        // Create a layout element to contain two text elements
        LinearLayout ll = new LinearLayout(this);
        // Each row fills the width, is as tall as its text and sits 6dp below the previous row.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llParams.topMargin = DimensionUtils.dpToPx(6);
        ll.setLayoutParams(llParams);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        // Create the left text
        NightmodeTextView titleTextView = new NightmodeTextView(this);
        // A width of 0 with weight 1 gives the title all width left over, which pushes the value
        // to the right edge at its natural width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        titleTextView.setLayoutParams(lp);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setDayTextColor(R.color.primaryColorInverse);
        titleTextView.setNightTextColor(R.color.nightmodeWhite);
        titleTextView.setText(title);

        // Create the right text
        NightmodeTextView valueTextView = new NightmodeTextView(this);
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        valueTextView.setLayoutParams(vp);
        valueTextView.setPadding(DimensionUtils.dpToPx(16), 0, 0, 0);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        valueTextView.setTypeface(null, Typeface.BOLD);
        valueTextView.setDayTextColor(R.color.primaryColorInverse);
        valueTextView.setNightTextColor(R.color.nightmodeWhite);

        // The gray override is applied only for flagged values; unflagged rows keep the day and
        // night colors set above.
        if (valueIsGrayedOut) valueTextView.setTextColorOverride(ContextCompat.getColor(this, R.color.primaryTextColorGrayed));
        valueTextView.setText(value);

        // Add the layouts
        ll.addView(titleTextView);
        ll.addView(valueTextView);
        // Rows go into openingHoursContent, which populateDetails clears before adding any.
        openingHoursContent.addView(ll);
    }

    /**
     * Called from CitsParkingActivity_.onViewChanged, after toolbarTitle and toolbarActionLeft are
     * bound and toolbarManager is set; the close item it inflates is handled in
     * CitsParkingActivity_.onOptionsItemSelected.
     */
    protected final void setupToolbar() {
        toolbarTitle.setText(getString(R.string.common_parking));
        toolbarManager.setActivity(this);
        toolbarManager.inflateMenu(R.menu.menu_close, (MenuBuilder) toolbarActionLeft.getMenu());
    }
}
