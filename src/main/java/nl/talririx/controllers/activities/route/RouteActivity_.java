/*
 * Extends RouteActivity with intent-extra injection and view binding. onCreate installs its own
 * OnViewChangedNotifier as the current scope and registers itself. It copies extras into the
 * inherited fields and only then runs the parent onCreate, so the parent sees them when picking a
 * fragment. Each setContentView variant notifies that notifier, which calls onViewChanged to look
 * up the toolbar and its shadow.
 */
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteActivity_ extends RouteActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this activity's
        // notifier is swapped in first and the previous one is restored afterwards.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must come before super.onCreate, which reads the injected fields to choose the first
        // fragment.
        injectExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousScope);
        // The parent's own setContentView call already dispatched to the override below, so the
        // toolbar fields were set before fragments were added; this call sets the layout again and
        // repeats the lookup.
        setContentView(R.layout.activity_route);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the view is set, so onViewChanged finds the views of the new layout.
        this.onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier.notifyViewChanged(this);
    }

    public static RouteActivityIntentBuilder intentBuilder(Context context) {
        return new RouteActivityIntentBuilder(context);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        // Reassigned on every notification; a layout without these ids leaves the fields null.
        this.toolbar = (NightmodeToolbar) finder.internalFindViewById(R.id.customToolbar);
        this.toolbarShadow = finder.internalFindViewById(R.id.toolbarShadow);
    }

    private void injectExtras() {
        // A missing bundle or key leaves the field at its current value; for example, without
        // mIsAltRoute the flag stays false.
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

    @Override
    public final void setIntent(Intent newIntent) {
        // Re-reads the extras of the new intent into the fields; fragments already added are not
        // chosen again, since onCreate does not run again.
        super.setIntent(newIntent);
        injectExtras();
    }
}
