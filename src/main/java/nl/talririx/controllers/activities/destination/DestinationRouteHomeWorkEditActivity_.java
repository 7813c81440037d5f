/*
 * Prepares DestinationRouteHomeWorkEditActivity. onCreate creates the menu helper and destination
 * store, reads the item from the "mDestinationItem" extra and then sets the layout, which triggers
 * onViewChanged. That method binds the views, inflates the back and add menus, sets the title and
 * icon from the item's type, adds the map fragment and registers this activity for map-loaded and
 * camera-change events. Back only finishes, while add saves the item before finishing.
 * reverseGeocodeLocation is overridden so that the parent's lookup runs on a background executor
 * instead of the caller's thread.
 */
package nl.talririx.controllers.activities.destination;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.managers.menu.ActionMenuHelperFactory;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.map.CameraState;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;

public final class DestinationRouteHomeWorkEditActivity_
        extends DestinationRouteHomeWorkEditActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before the layout is set because onViewChanged uses menuManager right away.
        menuManager = ActionMenuHelperFactory.create(this);
        destinationStore = DestinationStoreInstance.create(this);
        // onViewChanged reads destinationItem.type, so the launching intent must carry
        // "mDestinationItem".
        readIntentExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds every view field the parent uses.
        setContentView(R.layout.activity_destination_route_home_work_edit);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        leftActionMenu = ((ActionMenuView) hasViews.internalFindViewById(R.id.toolbarActionLeft));
        rightActionMenu = ((ActionMenuView) hasViews.internalFindViewById(R.id.toolbarActionRight));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.toolbarTitle));
        loaderView = ((ProgressBar) hasViews.internalFindViewById(R.id.loaderIcon));
        streetView = ((TextView) hasViews.internalFindViewById(R.id.locationStreet));
        cityView = ((TextView) hasViews.internalFindViewById(R.id.locationCity));
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.homeWorkIcon));
        menuManager.setActivity(this);
        menuManager.inflateMenu(R.menu.a_menu_back, (MenuBuilder) leftActionMenu.getMenu());
        menuManager.inflateMenu(R.menu.a_menu_add, (MenuBuilder) rightActionMenu.getMenu());
        // Any type other than HOME gets the work title.
        titleView.setText((destinationItem.type == DestinationType.HOME) ? getString(R.string.add_home) : getString(R.string.add_work));
        // Turns off user location, alerts, the map source control and the extra layer on this
        // picker map.
        CameraState cameraState = new CameraState();
        cameraState.showUserLocation = false;
        cameraState.showAlerts = false;
        cameraState.showMapSource = false;
        cameraState.showExtraLayer = false;
        mapFragment.setMapListener(cameraState);
        // Create mapfragment
        getSupportFragmentManager().beginTransaction().add(R.id.mapContainer, mapFragment).commit();
        map = mapFragment.mapHolder;
        // These registrations drive onMapLoaded and onCameraChange in the parent, which move the
        // camera and update the item.
        map.addMapLoadedCallback(this);
        map.addCameraChangeListener(this);

        // HOME keeps the icon set in the layout.
        if (destinationItem.type == DestinationType.WORK) {
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.pin_work));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.back: {
                this.finish();
                return true;
            }
            case R.id.add: {
                // Saves the location from the last camera move and whatever address the most
                // recent geocode stored.
                destinationStore.saveDestination(destinationItem);
                this.finish();
                return true;
            }
            default:
                break;
        }
        // Other ids, such as the system home button, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // When the extra is absent, destinationItem keeps its previous value.
            if (extras_.containsKey("mDestinationItem")) {
                destinationItem = ((DestinationItem) extras_.getParcelable("mDestinationItem"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    protected void reverseGeocodeLocation() {
        // The parent's lookup runs off the calling thread with no delay; showAddress is then
        // posted back to the main looper.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    DestinationRouteHomeWorkEditActivity_.super.reverseGeocodeLocation();
                } catch (Throwable e) {
                    // Any failure in the background lookup is passed to the default
                    // uncaught-exception handler rather than being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
