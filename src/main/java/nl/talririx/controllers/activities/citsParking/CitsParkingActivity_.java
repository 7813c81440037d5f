/*
 * Runs CitsParkingActivity by injecting its dependencies and views. onCreate creates the toolbar
 * helper and route service and reads the extras before the base onCreate. It then sets the layout,
 * and each setContentView overload tells annotationHelper, which calls onViewChanged to bind every
 * view field and set up the toolbar. setIntent rereads the extras, and the close menu item
 * finishes the activity.
 */
package nl.talririx.controllers.activities.citsParking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.managers.menu.ActionMenuHelperFactory;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.services.route.RouteService;
import nl.talririx.views.nightmode.NightmodeTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CitsParkingActivity_
        extends CitsParkingActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered in onCreate and calls their onViewChanged whenever content is
     * set.
     */
    private final OnViewChangedNotifier annotationHelper =
            new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this activity's helper so the registration below
        // lands on annotationHelper; the previous notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        toolbarManager = ActionMenuHelperFactory.create(this);
        destinationManager = RouteService.getInstance(this);
        // Extras are read before super.onCreate, so citsParking and destinationItem are set long
        // before onResume uses them.
        readExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through this class's override, which binds the views via onViewChanged right after
        // inflation.
        setContentView(R.layout.activity_cits_parking);
    }

    @Override
    public final <T extends View>T internalFindViewById(int id) {
        // The cast is unchecked; a layout view of another type fails with ClassCastException at
        // the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView lets onViewChanged find the views that were just
        // inflated.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Every cast must match the view type in activity_cits_parking; a missing id leaves that
        // field null.
        toolbarTitle = ((TextView) hasViews.internalFindViewById(R.id.toolbarTitle));
        toolbarActionLeft = ((ActionMenuView) hasViews.internalFindViewById(R.id.toolbarActionLeft));
        errorDialogView = hasViews.internalFindViewById(R.id.viewErrorDialog);
        errorEditView = ((TextView) hasViews.internalFindViewById(R.id.txtErrorDialogEdit));
        errorCloseView = ((TextView) hasViews.internalFindViewById(R.id.txtErrorDialogClose));
        parkingTitleView = ((TextView) hasViews.internalFindViewById(R.id.txtParkingTitle));
        parkingSubtitleView = ((TextView) hasViews.internalFindViewById(R.id.txtParkingSubtitle));
        freeSpacesView = ((NightmodeTextView) hasViews.internalFindViewById(R.id.txtFreeParkingSpaces));
        addressView = ((TextView) hasViews.internalFindViewById(R.id.txtAddress));
        navigateButton = ((Button) hasViews.internalFindViewById(R.id.btnNavigate));
        openingHoursView = hasViews.internalFindViewById(R.id.viewOpeningHours);
        openingHoursLabel = ((NightmodeTextView) hasViews.internalFindViewById(R.id.lblOpeningHours));
        openingHoursContent = ((LinearLayout) hasViews.internalFindViewById(R.id.viewOpeningHoursContent));
        openingHoursShadow = hasViews.internalFindViewById(R.id.viewOpeningHoursShadow);
        ratesView = hasViews.internalFindViewById(R.id.viewRates);
        ratesText = ((NightmodeTextView) hasViews.internalFindViewById(R.id.txtRates));
        ratesShadow = hasViews.internalFindViewById(R.id.viewRatesShadow);
        otherView = hasViews.internalFindViewById(R.id.viewOther);
        other1LeftView = ((TextView) hasViews.internalFindViewById(R.id.txtOther1Left));
        other1RightView = ((NightmodeTextView) hasViews.internalFindViewById(R.id.txtOther1Right));
        other2LeftView = ((TextView) hasViews.internalFindViewById(R.id.txtOther2Left));
        other2RightView = ((NightmodeTextView) hasViews.internalFindViewById(R.id.txtOther2Right));
        spacingView = hasViews.internalFindViewById(R.id.leftRightSpacingView);
        vehicleSettingsButton = ((Button) hasViews.internalFindViewById(R.id.btnVehicleSettings));
        // Comes last because it needs toolbarTitle and toolbarActionLeft, which are bound just
        // above.
        setupToolbar();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        // Only the close item is handled here; every other item goes to the base class.
        switch (itemId_) {
            case R.id.close:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void readExtras() {
        // With no extras, or a missing key, the field keeps its previous value, which is null on
        // first creation.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mCitsParking")) {
                citsParking = ((CitsParking) extras_.getParcelable("mCitsParking"));
            }
            if (extras_.containsKey("mDestinationItem")) {
                destinationItem = ((DestinationItem) extras_.getParcelable("mDestinationItem"));
            }
        }
    }

    @Override
    public final void setIntent(Intent intent) {
        // The extras are reread after super.setIntent so getIntent returns the new intent; the
        // next onResume then shows the new parking.
        super.setIntent(intent);
        readExtras();
    }
}
