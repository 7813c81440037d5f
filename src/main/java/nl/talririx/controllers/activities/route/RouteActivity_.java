package nl.talririx.controllers.activities.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.views.NightmodeToolbar;

import org.androidannotations.api.b.a_2;
import org.androidannotations.api.b.b_2;
import org.androidannotations.api.b.c_2;

/**
 * Fills RouteActivity's fields from intent extras and binds the toolbar views after each
 * setContentView.
 */
public final class RouteActivity_ extends RouteActivity implements a_2, b_2 {
    private final c_2 onViewChangedNotifier = new c_2();

    @Override
    public final void onCreate(Bundle bundle) {
        c_2 previousScope = c_2.a(onViewChangedNotifier);
        c_2.a((b_2) this);
        // Must run before super.onCreate, because RouteActivity chooses its first fragment from
        // these fields there.
        injectExtras();
        super.onCreate(bundle);
        c_2.a(previousScope);
        setContentView((int) R.layout.activity_route);
    }

    @Override
    public final <T extends View> T b_(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier.a((a_2) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier.a((a_2) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier.a((a_2) this);
    }

    public static RouteActivityIntentBuilder intentBuilder(Context context) {
        return new RouteActivityIntentBuilder(context);
    }

    /**
     * Each field is null when the current layout has no view with that id.
     */
    @Override
    public final void a(a_2 finder) {
        this.toolbar = (NightmodeToolbar) finder.b_(R.id.customToolbar);
        this.toolbarShadow = finder.b_(R.id.toolbarShadow);
    }

    /**
     * Only keys present in the extras overwrite a field. Absent keys keep the current values,
     * which start as no alt route and a null query.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mDestinationGroup")) {
                this.destinationGroup = (DestinationType) extras_.getSerializable("mDestinationGroup");
            }
            if (extras_.containsKey("mDestinationItem")) {
                this.destinationItem = (DestinationItem) extras_.getParcelable("mDestinationItem");
            }
            if (extras_.containsKey("mIsAltRoute")) {
                this.isAltRoute = extras_.getBoolean("mIsAltRoute");
            }
            if (extras_.containsKey("mSearchQuery")) {
                this.searchQuery = extras_.getString("mSearchQuery");
            }
        }
    }

    /**
     * Re-reads the extras for a replaced intent. A field whose key is missing from the new intent
     * keeps its old value.
     */
    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }
}
