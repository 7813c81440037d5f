/*
 * Chooses and shows the first screen of route planning. Its fields are filled from intent extras
 * by the RouteActivity_ subclass before this onCreate runs. onCreate then uses them, or the intent
 * action, to add either a route search fragment or a route select fragment to fragmentContainer.
 * The toolbar fields are assigned by that subclass whenever the content view changes.
 */
package nl.talririx.controllers.activities.route;

import android.os.Bundle;
import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.fragments.routesearch.RouteSearchFragmentImpl;
import nl.talririx.controllers.fragments.routesearch.RouteSelectFragment;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.views.NightmodeToolbar;

public class RouteActivity extends BaseActivity {
    /**
     * These four are read once, in onCreate; the defaults mean no destination group, no item, no
     * query and no alternative route.
     */
    protected DestinationType destinationGroup;
    protected DestinationItem destinationItem;
    protected boolean isAltRoute = false;
    protected String searchQuery = null;
    protected NightmodeToolbar toolbar;
    protected View toolbarShadow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        // An addHome or addWork action overrides all extras and adds its fragment unless state
        // was restored. Any other action adds no fragment at all.
        if (getIntent().getAction() != null) {
            if (savedInstanceState == null && getIntent().getAction().equals("addHome")) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RouteSearchFragmentImpl.builder().setDestinationGroup(DestinationType.HOME).setOpenedFromActivity(true).build()).commitAllowingStateLoss();
            } else if (savedInstanceState == null && getIntent().getAction().equals("addWork")) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RouteSearchFragmentImpl.builder().setDestinationGroup(DestinationType.WORK).setOpenedFromActivity(true).build()).commitAllowingStateLoss();
            }
        } else if (savedInstanceState == null) {
            // Precedence is group, then item, then query: an intent carrying both mDestinationItem
            // and mSearchQuery opens RouteSelectFragment and ignores the query.
            if (this.destinationGroup != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RouteSearchFragmentImpl.builder().setDestinationGroup(this.destinationGroup).setOpenedFromActivity(true).build()).commitAllowingStateLoss();
            } else if (this.destinationItem != null) {
                RouteSelectFragment routeSelectFragment = new RouteSelectFragment();
                routeSelectFragment.destinationItem = this.destinationItem;
                // isAltRoute is only used here, as the fragment's buttonAnimated flag.
                routeSelectFragment.buttonAnimated = this.isAltRoute;
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, routeSelectFragment).commitAllowingStateLoss();
            } else if (this.searchQuery != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RouteSearchFragmentImpl.builder().setSearchQuery(this.searchQuery).build()).commitAllowingStateLoss();
            } else {
                // With none of the extras set, an empty search screen is shown.
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, RouteSearchFragmentImpl.builder().build()).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Null until the subclass has set a content view and looked up customToolbar.
     */
    public final NightmodeToolbar getToolbar() {
        return this.toolbar;
    }

    public final View getToolbarShadow() {
        return this.toolbarShadow;
    }

    @Override
    public void onBackPressed() {
        // Any Throwable from the default back handling is swallowed, so a failing back press is
        // ignored.
        try {
            super.onBackPressed();
        } catch (Throwable ignored) {
        }
    }
}
