/*
 * Subclass of SpeedcamManagementActivity that fills in its collaborators, binds its view fields
 * and routes toolbar menu actions. onCreate assigns the menu helper, speedcam reporter and country
 * detector before the parent onCreate runs, then sets the layout. Each setContentView overload
 * notifies the OnViewChangedNotifier, which calls back onViewChanged to look up every view field
 * by id and then run setupViews.
 */
package nl.talririx.controllers.activities.speedcammanagement;

import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.managers.menu.ActionMenuHelperFactory;
import nl.talririx.managers.speedcam.LocalSpeedCamReporter;
import nl.talririx.fmcore.service.country.CountryDetectorSingleton;
import nl.talririx.views.BothDirectionsLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpeedcamManagementActivity_
    extends SpeedcamManagementActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; calling notifyViewChanged on it is what
     * triggers onViewChanged after each content change.
     */
    private final OnViewChangedNotifier annotationsHelper = new OnViewChangedNotifier();

    public final void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one and keeps the previous one, so the
        // registration below and any made in the parent onCreate land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationsHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        menuHelper = ActionMenuHelperFactory.create(this);
        speedcamManager = LocalSpeedCamReporter.create(this);
        speedTypeResolver = CountryDetectorSingleton.getInstance(this);
        // The fields above are assigned first so the parent onCreate can already use them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This still triggers onViewChanged after the notifier is restored, because setContentView
        // notifies this activity's own notifier directly.
        setContentView(R.layout.activity_flitspaalbeheer_wijzigen);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationsHelper.notifyViewChanged(this);
    }

    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationsHelper.notifyViewChanged(this);
    }

    public final void setContentView(View view) {
        super.setContentView(view);
        annotationsHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each cast expects the layout to define the id with the matching view type; an id missing
        // from the layout leaves its field null.
        leftMenuView = ((ActionMenuView) hasViews.internalFindViewById(R.id.toolbarActionLeft));
        rightMenuView = ((ActionMenuView) hasViews.internalFindViewById(R.id.toolbarActionRight));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.toolbarTitle));
        rootLayout = ((FrameLayout) hasViews.internalFindViewById(R.id.zindexWrapper));
        headerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.infoWrapper));
        titleTextView = ((TextView) hasViews.internalFindViewById(R.id.title));
        subtitleTextView = ((TextView) hasViews.internalFindViewById(R.id.subtitle));
        markerImage = ((ImageView) hasViews.internalFindViewById(R.id.highlightMapMarker));
        directionImage = ((ImageView) hasViews.internalFindViewById(R.id.speedcamMarker));
        bothDirectionsLayout = ((BothDirectionsLayout) hasViews.internalFindViewById(R.id.bothDirectionsLayout));
        leftArrowImage = ((ImageView) hasViews.internalFindViewById(R.id.carAnimViewTop));
        rightArrowImage = ((ImageView) hasViews.internalFindViewById(R.id.carAnimViewBottom));
        bottomPanel = ((LinearLayout) hasViews.internalFindViewById(R.id.fragmentContainerWrapper));
        // Runs only after every view field is assigned, so setupViews can rely on them.
        setupViews();
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        default:
            return super.onOptionsItemSelected(item);

        // Save and next both advance one step with the same argument; back uses the normal back
        // handling.
        case R.id.save:
            super.navigateStep(true);
            return true;

        case R.id.next:
            super.navigateStep(true);
            return true;

        case R.id.back:
            onBackPressed();
            return true;
        }
    }
}
